/*
 * Single-date calendar for the hotel search, opened with type 3 for check-in or 4 for check-out.
 * It reads and writes the dates held in the HotelCache singleton, so the calling screen sees the
 * choice through the shared info rather than through result data. The back key and swipe gesture
 * are both blocked, so the screen only closes once a date is picked.
 */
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

        // The last selectable day is one month ahead minus one day; e.g. opened on the 15th of one
        // month, the range ends on the 14th of the next.
        Calendar lastDay = Calendar.getInstance();
        lastDay.add(Calendar.MONTH, 1);
        lastDay.add(Calendar.DATE, -1);

        Date firstDay;
        Date selectedDay;
        if (type == 3) {
            selectedDay = searchHolder.getInfo().getStartDate().get();
            firstDay = Calendar.getInstance().getTime();
        } else {
            selectedDay = searchHolder.getInfo().getFinishDate().get();
            Date start = searchHolder.getInfo().getStartDate().get();
            if (start != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(start);
                calendar.add(Calendar.DATE, 1);
                firstDay = calendar.getTime();
            } else {
                firstDay = Calendar.getInstance().getTime();
            }
        }

        binding.calendar
                .init(firstDay, lastDay.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE);
        if (selectedDay != null) {
            binding.calendar.selectDate(selectedDay);
        }
    }

    private void bindCalendar() {
        binding.calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date, String festival) {
                // Choosing a check-in clears the check-out so it cannot stay before the new start.
                // Result 3 then lets HotelActivity carry on to the check-out picker.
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
        // Back is swallowed with a toast; together with the disabled swipe gesture, this forces a
        // date choice.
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
