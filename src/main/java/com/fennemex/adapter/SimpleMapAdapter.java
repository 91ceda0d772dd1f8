/*
 * Shows a list of string maps as centred text rows, one row per map, each showing the map's
 * "value" entry. Rows are plain TextViews built in code and reused when the list view hands one
 * back. setRows swaps in a whole new list and redraws.
 */
package com.fennemex.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.fennemex.R;
import com.fennemex.utils.Utils;

import java.util.List;
import java.util.Map;

public class SimpleMapAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty, so getCount returns 0 until setRows is called.
     */
    private List<Map<String, String>> rows;

    public SimpleMapAdapter(Context context) {
        this.context = context;
        rows = Lists.newArrayList();
    }

    public void setRows(List<Map<String, String>> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    public Map<String, String> getRow(int position) {
        return rows.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getRow(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Styled only when first created; a reused view keeps its width, theme colour,
            // centring and padding.
            convertView = new TextView(context);
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            ((TextView) convertView).setTextColor(context.getResources().getColor(R.color.theme));
            ((TextView) convertView).setGravity(Gravity.CENTER);
            // 5dp left and right and 2dp top and bottom, converted to pixels for the device
            // density.
            convertView.setPadding(Utils.dip2px(context, 5), Utils.dip2px(context, 2),
                    Utils.dip2px(context, 5), Utils.dip2px(context, 2));
        }
        // Only the "value" key is read; any other keys in the map are never shown.
        Utils.setControlText(((TextView) convertView), rows.get(position).get("value"), null);
        return convertView;
    }
}
