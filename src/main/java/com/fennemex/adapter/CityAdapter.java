/*
 * Fills a list view with one row per city, showing the city name and, for a selectable list, an
 * index letter drawn from the city cache. Rows come from a layout inflated through data binding; a
 * reused row keeps its binding and is filled again. setCities swaps in a whole new list and
 * redraws. The letter lookup uses only the row position, so the cache's letter index must match
 * the order of the list passed in.
 */
package com.fennemex.adapter;

import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.common.collect.Lists;
import com.fennemex.R;
import com.fennemex.binding.SiteSelectItemBinding;
import com.fennemex.cache.CityCache;
import com.fennemex.model.view.CityViewModel;
import com.fennemex.utils.Utils;

import java.util.List;

public class CityAdapter extends BaseAdapter {

    /**
     * When false, the letter header's visibility is never set here, so a row keeps whatever the
     * layout gives it.
     */
    private final boolean selectable;
    /**
     * Picked once by city type; getView asks it only for the letter at a row position.
     */
    private final CityCache cityCache;
    private List<CityViewModel> cities;

    public CityAdapter(boolean selectable, CityCache.CityType cityType) {
        this.selectable = selectable;
        // An empty list lets getCount return 0 before setCities is called.
        this.cities = Lists.newArrayList();
        cityCache = CityCache.getInstance(cityType);
    }

    public void setCities(List<CityViewModel> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    public CityViewModel getCity(int position) {
        return cities.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewModel city = cities.get(position);
        SiteSelectItemBinding binding;
        // A null convertView means a new row must be inflated; otherwise the row already holds a
        // binding that can be reused.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_site_select, parent, false);
        } else {
            binding = DataBindingUtil.getBinding(convertView);
        }
        if (selectable) {
            // Only the rows where the cache gives a letter show the header; an empty or null
            // letter hides it.
            String letter = cityCache.getIndexLetter(position);
            if (!TextUtils.isEmpty(letter)) {
                binding.setVisible(true);
                Utils.setControlText(binding.detailView, letter, null);
            } else {
                binding.setVisible(false);
            }
        }
        Utils.setControlText(binding.contentView, city.getName(), null);
        return binding.getRoot();
    }
}
