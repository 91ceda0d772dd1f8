/*
 * Lets the user pick a station or city from a cached list and hands the choice back to the caller.
 * The "tag" extra picks the train or hotel data set in initView, and the same type goes to both
 * the cache and the adapter so the search results and the rows match. Each edit of the search box,
 * and the keyboard's search key, re-filters the adapter through afterTextChanged. Tapping a row
 * returns its name and code with result code 19 and closes without an animation.
 */
package com.fennemex.activity.other;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.adapter.CityAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.binding.SiteSearchBinding;
import com.fennemex.cache.CityCache;
import com.fennemex.model.view.CityViewModel;

public class CitySearchActivity extends BaseActivity {

    private SiteSearchBinding binding;
    private CityCache cityData;
    private CityAdapter cityAdapter;
    /**
     * Length of the query at the previous filter pass, kept so the no-match toast appears only
     * while the text grows.
     */
    private int lastLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_site_search);
        initView();
        initListeners();
    }

    private void initView() {
        setTitle(this, "站点搜索", true);
        String tag = getIntent().getStringExtra("tag");
        // A missing or empty tag falls back to the train list, the same as any unknown tag in the
        // switch below.
        if (TextUtils.isEmpty(tag)) tag = "train";
        CityCache.CityType type;
        switch (tag) {
            case "train":
                type = CityCache.CityType.TRAIN;
                break;
            case "hotel":
                type = CityCache.CityType.HOTEL;
                break;
            default:
                type = CityCache.CityType.TRAIN;
                break;
        }
        cityData = CityCache.getInstance(type);
        cityAdapter = new CityAdapter(false, type);
        binding.list.setAdapter(cityAdapter);
    }

    private void initListeners() {
        binding.searchInput.addTextChangedListener(this);
        binding.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityViewModel city = cityAdapter.getCity(position);
                Intent data = new Intent();
                data.putExtra("city", city.getName());
                data.putExtra("code", city.getCode());
                setResult(19, data);
                finish();
            }
        });
        binding.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Re-runs the filter on the current text; since the length now equals
                    // lastLength, a no-match toast is not shown a second time.
                    afterTextChanged(binding.searchInput.getText());
                    return true;
                } else return false;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
        cityAdapter.setCities (cityData.search(s.toString()));
        // An empty query never shows the empty-state view, even when the search returns no rows.
        if (cityAdapter.getCount() > 0 || s.length() <= 0) {
            binding.emptyLayout.setVisibility(View.GONE);
        } else {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            // Toasts only when characters were added: typing "ab" after "a" (2 > 1) with no match
            // toasts, while deleting back to "a" (1 < 2) does not.
            if (s.length() > lastLength)
                toast(this, "未搜索到 " + s.toString() + " 相关内容");
        }
        lastLength = s.length();
    }
}
