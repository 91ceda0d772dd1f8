/*
 * Lists stations in a recycler view from a JSON array, one padded text row per element, showing
 * that element's station_name field. setSites swaps in a whole array and redraws, and getSite
 * returns the element at a row position.
 */
package com.fennemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitSiteAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty array, so getItemCount returns 0 before setSites is called.
     */
    private JSONArray sites = new JSONArray();

    public void setSites(JSONArray sites) {
        this.sites = sites;
        notifyDataSetChanged();
    }

    public JSONObject getSite(int position) {
        // optJSONObject returns null for an index out of range or for an element that is not an
        // object.
        return sites.optJSONObject(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is a bare TextView with full width, a selector background, black text and 20dp
        // padding on every side.
        TextView item = new TextView(parent.getContext());
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        item.setBackgroundDrawable(
                parent.getContext().getResources().getDrawable(R.drawable.anim_selector));
        item.setTextColor((parent.getResources().getColor(R.color.textBlack)));
        item.setPadding(
                Utils.dip2px(parent.getContext(), 20), Utils.dip2px(parent.getContext(), 20),
                Utils.dip2px(parent.getContext(), 20), Utils.dip2px(parent.getContext(), 20));
        return new RecyclerView.ViewHolder(item) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // optString gives empty text when an element has no station_name key.
        Utils.setControlText((TextView) holder.itemView,
                sites.optJSONObject(position).optString("station_name"), null);
    }

    @Override
    public int getItemCount() {
        return sites.length();
    }
}
