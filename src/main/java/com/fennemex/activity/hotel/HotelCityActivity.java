/*
 * Hotel city list with a letter index bar. Cities come from the hotel CityCache: a cached list is
 * shown at once, otherwise a load starts behind a loading view and the adapters are filled in its
 * callback. A tap on a list row, or a result from CitySearchActivity, leads to returnCity, which
 * hands city and code back to the caller with result code 20.
 */
package com.fennemex.activity.hotel;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.fennemex.R;
import com.fennemex.binding.SiteSelectBinding;
import com.fennemex.activity.other.CitySearchActivity;
import com.fennemex.adapter.CityAdapter;
import com.fennemex.adapter.SimpleMapAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.cache.CityCache;
import com.fennemex.model.view.CityViewModel;

import java.util.List;
import java.util.Map;

/**
 * 酒店城市选择
 */

public class HotelCityActivity extends BaseActivity {
    private SiteSelectBinding binding;

    private CityCache cityRepository;
    private CityAdapter cityAdapter;
    private Handler handler;
    private SimpleMapAdapter letterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_site_select);
        initView();
        bindListeners();
        loadCities();
    }

    private void initView() {
        setTitle(this, "选择城市", true);
        handler = new Handler();
        cityRepository = CityCache.getInstance(CityCache.CityType.HOTEL);
        cityAdapter = new CityAdapter(true, CityCache.CityType.HOTEL);
        letterAdapter = new SimpleMapAdapter(this);

        binding.list.setAdapter(cityAdapter);
        binding.barList.setAdapter(letterAdapter);
        binding.contentLayout.setVisibility(View.GONE);
    }

    private void bindListeners() {
        binding.barList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // Each letter row maps value to the letter shown in the overlay and key to the
                // list position to jump to; key is parsed as an int.
                Map<String, String> map = letterAdapter.getRow(index);
                binding.setTitle(map.get("value"));
                binding.setBarVisible(true);
                // A synthetic ACTION_CANCEL stops any scroll or fling still running on the list,
                // so it does not override the setSelection jump below.
                binding.list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                binding.list.setSelection(Integer.parseInt(map.get("key")));
                // The letter overlay stays up for 300 ms after a jump and is then hidden.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.setBarVisible(false);
                    }
                }, 300);
            }
        });

        binding.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                CityViewModel city = cityAdapter.getCity(index);
                returnCity(city.getName(), city.getCode());
            }
        });
    }

    private void loadCities() {
        List<CityViewModel> cities = cityRepository.getCities();
        // A null or empty cached list triggers a load. If that load also returns nothing, the
        // no-data view and a toast are shown instead of an empty list.
        if (cities == null || cities.isEmpty()) {
            showLoading();
            cityRepository.loadHotelCities(new CityCache.OnCitiesLoadedListener() {
                @Override
                public void onLoaded(List<CityViewModel> cities) {
                    hideLoading();
                    if (cities == null || cities.isEmpty()) {
                        showNotData();
                        toast(HotelCityActivity.this, "站点获取失败");
                    } else {
                        hintNotData();
                        cityAdapter.setCities(cities);
                        // Both adapters are filled from the same repository, city rows first and
                        // letter rows second.
                        letterAdapter.setRows(cityRepository.getLetterMaps());
                    }
                }
            });
        } else {
            cityAdapter.setCities(cities);
            letterAdapter.setRows(cityRepository.getLetterMaps());
        }
    }

    @Override
    public void refreshData(boolean isUserRefresh) {
        loadCities();
    }

    @Override
    public void onClick(View v) {
        // Every click that reaches onClick here opens the search page with tag hotel and request
        // code 19, without a transition animation.
        startActivityForResult(new Intent(this, CitySearchActivity.class).putExtra("tag", "hotel"), 19);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //查询城市
        if (resultCode == 19) returnCity(data.getStringExtra("city"), data.getStringExtra("code"));
    }

    private void returnCity(String city, String code) {
        // An empty city closes the screen without setting a result, so the caller gets no result
        // code 20 and keeps its previous city.
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(city)) {
            finish();
        } else {
            Intent data = new Intent();
            data.putExtra("city", city);
            data.putExtra("code", code);
            setResult(20, data);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
