/*
 * Lets the user pick a train station and returns its name and code to the caller. Stations come
 * from the train city cache, or from a network load when the cache is empty. A letter bar beside
 * the list jumps to each letter's section and briefly shows the letter. The user can either tap a
 * station or go through the city search screen, and both paths end in returnResult, which sets
 * result code 20 with city and code extras.
 */
package com.fennemex.activity.train;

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
import com.fennemex.activity.other.CitySearchActivity;
import com.fennemex.adapter.CityAdapter;
import com.fennemex.adapter.SimpleMapAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.binding.SiteSelectBinding;
import com.fennemex.cache.CityCache;
import com.fennemex.model.view.CityViewModel;

import java.util.List;
import java.util.Map;

public class TrainSiteActivity extends BaseActivity {
    /**
     * The train city cache. It holds both the station list and the letter index, so a filled cache
     * avoids any network call.
     */
    private CityCache cityRepository;

    private CityAdapter cityAdapter;
    private SimpleMapAdapter barAdapter;

    /**
     * Main-thread handler used only to hide the letter overlay after a delay.
     */
    private Handler handler;
    private SiteSelectBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_site_select);
        initViews();
        bindListeners();
        loadCities();
    }

    private void initViews() {
        setTitle(this, "选择站点", true);
        handler = new Handler();

        cityRepository = CityCache.getInstance(CityCache.CityType.TRAIN);
        cityAdapter = new CityAdapter(true, CityCache.CityType.TRAIN);
        barAdapter = new SimpleMapAdapter(this);
        binding.list.setAdapter(cityAdapter);
        binding.barList.setAdapter(barAdapter);
    }

    private void bindListeners() {
        binding.barList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each bar row maps "key" to the list position where that letter's section starts
                // and "value" to the letter shown in the overlay. The key must parse as an integer
                // or the tap throws.
                Map<String, String> barItem = barAdapter.getRow(position);

                binding.setTitle(barItem.get("value"));
                binding.setBarVisible(true);
                // Cancel the list's current touch so the jump to the section is not interrupted
                binding.list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                binding.list.setSelection(Integer.parseInt(barItem.get("key")));
                // The overlay is hidden 300 ms after the jump.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityViewModel city = cityAdapter.getCity(position);
                returnResult(city.getName(), city.getCode());
            }
        });
    }

    private void loadCities() {
        List<CityViewModel> cities = cityRepository.getCities();
        // A filled cache binds the station list and the letter bar at once. An empty or missing
        // cache shows loading and fetches train stations. A failed or empty fetch shows the
        // no-data view and a toast.
        if (cities != null && !cities.isEmpty()) {
            cityAdapter.setCities(cities);
            barAdapter.setRows(cityRepository.getLetterMaps());
        } else {
            showLoading();
            cityRepository.loadTrainStations(new CityCache.OnCitiesLoadedListener() {
                @Override
                public void onLoaded(List<CityViewModel> cities) {
                    hideLoading();
                    if (cities != null && !cities.isEmpty()) {
                        hintNotData();
                        cityAdapter.setCities(cities);
                        barAdapter.setRows(cityRepository.getLetterMaps());
                    } else {
                        showNotData();
                        toast(TrainSiteActivity.this, "站点获取失败");
                    }
                }
            });
        }
    }

    @Override
    public void refreshData(boolean forceLoad) {
        // Every refresh goes through loadCities, so with a filled cache it only rebinds the cached
        // data.
        loadCities();
    }

    @Override
    public void onClick(View view) {
        // Any click routed here opens the city search screen with request code 19 and no
        // transition.
        Intent intent = new Intent(this, CitySearchActivity.class);
        startActivityForResult(intent, 19);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A search result with code 19 carries the same city and code extras and is passed on
        // unchanged.
        if (resultCode == 19) {
            returnResult(data.getStringExtra("city"), data.getStringExtra("code"));
        }
    }

    /**
     * An empty name or code closes the screen without setting a result. Otherwise result code 20
     * returns both extras to the caller.
     */
    private void returnResult(String city, String code) {
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(code)) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("city", city);
            intent.putExtra("code", code);
            setResult(20, intent);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Closes without animation, matching the zero-animation transition used when opening the
        // search screen.
        overridePendingTransition(0, 0);
    }
}
