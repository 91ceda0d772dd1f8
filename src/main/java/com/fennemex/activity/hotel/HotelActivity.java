/*
 * Hotel search home that keeps all form state in the HotelCache singleton and binds its info to
 * the layout. City and date pickers are started for results. The city picker answers request 21
 * with result code 20, and the date picker is opened with request code 3 for check-in or 4 for
 * check-out. The query button requires a chosen city and check-out date unless test mode is on.
 * finish clears the cache so the next visit starts empty.
 */
package com.fennemex.activity.hotel;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fennemex.R;
import com.fennemex.binding.ActivityHotelBinding;
import com.fennemex.activity.other.OrderWebActivity;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.cache.CityCache;
import com.fennemex.cache.HotelCache;
import com.fennemex.utils.XmlWidgetBind;

/**
 * 酒店预订首页
 */

public class HotelActivity extends BaseActivity {
    private ActivityHotelBinding binding;
    private HotelCache searchHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hotel);
        initView();
    }

    private void initView() {
        setTitle(this, "酒店预订", true);
        searchHolder = HotelCache.getInstance();
        // Test mode comes from the imitate extra and lets the query skip the city and date checks.
        searchHolder.setTestMode(getIntent().getBooleanExtra("imitate", false));
        CityCache.getInstance(CityCache.CityType.HOTEL).loadHotelCities(null);//初始化城市库

        binding.setInfo(searchHolder.getInfo());
        XmlWidgetBind.setSlideShow(binding.banner, R.mipmap.banner_home1, null, null, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_ll:
                startActivityForResult(new Intent(this, HotelCityActivity.class), 21);
                break;
            case R.id.start_time:
                openDateSelect(true);
                break;
            case R.id.finish_time:
                // Without a check-in date, a tap on check-out opens the check-in picker instead.
                if (TextUtils.isEmpty(searchHolder.getInfo().getShowStart().get("date"))) {
                    openDateSelect(true);
                } else {
                    openDateSelect(false);
                }
                break;
            case R.id.hotel_query:
                if (searchHolder.isTestMode()) {
                    startActivity(new Intent(this, HotelQueryActivity.class));
                } else {
                    if (TextUtils.isEmpty(searchHolder.getInfo().getCityMap().get("city"))) {
                        toast(this, "请选择目的地");
                    } else if (TextUtils.isEmpty(searchHolder.getInfo().getShowFinish().get("date"))) {
                        toast(this, "请选择日期");
                    } else {
                        startActivity(new Intent(this, HotelQueryActivity.class));
                    }
                }
                break;
            case R.id.hotel_order:
                MainApplication.getInstance().openAfterLogin(this, new Intent(this, OrderWebActivity.class)
                        .putExtra("type", 16));
                break;
        }
    }

    private void openDateSelect(boolean isStart) {
        startActivityForResult(new Intent(this, HotelDateActivity.class)
                .putExtra("type", isStart ? 3 : 4), isStart ? 3 : 4);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes are checked because data is only filled when HotelCityActivity returns 20; a
        // picker closed without a city comes back with another result code.
        if (resultCode == 20 && requestCode == 21) {
            saveCity(data.getStringExtra("city"), data.getStringExtra("code"));
        }
        // HotelDateActivity returns 3 only after a check-in date is picked. This simulates a click
        // on finishTimeLl right after that choice comes back.
        if (requestCode == 3 && resultCode == 3) {
            binding.finishTimeLl.callOnClick();
        }
    }

    private void saveCity(String city, String code) {
        searchHolder.getInfo().getCityMap().put("city", city);
        searchHolder.getInfo().getCityMap().put("code", code);
    }

    @Override
    public void finish() {
        searchHolder.clear();
        super.finish();
    }
}
