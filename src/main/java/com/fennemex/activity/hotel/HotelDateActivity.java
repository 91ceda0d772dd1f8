package com.fennemex.activity.hotel;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.squareup.timessquare.CalendarPickerView;
import com.fennemex.R;
import com.fennemex.binding.ActivityDateSelectBinding;
import com.fennemex.base.BaseActivity;
import com.fennemex.cache.HotelCache;

import java.util.Calendar;
import java.util.Date;

/**
 * 酒店日期选择
 */

public class HotelDateActivity extends BaseActivity {

    private ActivityDateSelectBinding binding;
    private HotelCache searchHolder;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_date_select);
        initView();
        bindCalendar();
    }

    private void initView() {
        searchHolder = HotelCache.getInstance();
        type = getIntent().getIntExtra("type", 3);
        if (type == 3) {
            setTitle(this, "入住时间", false);
        } else {
            setTitle(this, "离店时间", false);
        }
        SwipeBackHelper.getCurrentPage(this).getSwipeBackLayout().setEnableGesture(false);

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.MONTH, 1);
        nextYear.add(Calendar.DATE, -1);

        Date dayDictate;
        Date dayUndel;
        if (type == 3) {
            dayUndel = searchHolder.getInfo().getStartDate().get();
            dayDictate = Calendar.getInstance().getTime();
        } else {
            dayUndel = searchHolder.getInfo().getFinishDate().get();
            Date start = searchHolder.getInfo().getStartDate().get();
            if (start != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(start);
                calendar.add(Calendar.DATE, 1);
                dayDictate = calendar.getTime();
            } else {
                dayDictate = Calendar.getInstance().getTime();
            }
        }

        binding.calendar
                .init(dayDictate, nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE);
        if (dayUndel != null) {
            binding.calendar.selectDate(dayUndel);
        }
    }

    private void bindCalendar() {
        binding.calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date, String s) {
                if (type == 3) {
                    searchHolder.getInfo().getStartDate().set(date);
                    searchHolder.getInfo().getFinishDate().set(null);
                    setResult(3);
                } else {
                    searchHolder.getInfo().getFinishDate().set(date);
                }
                finish();
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toast(this, "请选择时间");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
