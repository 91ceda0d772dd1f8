/*
 * Single-date picker covering today through one month ahead less a day, opening with the date
 * already stored in TicketDataManager's info preselected. Picking a date returns it as yyyy-MM-dd
 * plus the festival string under result code 23 and closes with no transition animation. Setup
 * also stores the calendar's festival map in the manager, where TicketActivity's onResume reads it
 * to label dates.
 */
package com.fennemex.activity.train;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.squareup.timessquare.CalendarPickerView;
import com.fennemex.R;
import com.fennemex.binding.ActivityDateSelectBinding;
import com.fennemex.base.BaseActivity;
import com.fennemex.cache.TicketDataManager;
import com.fennemex.utils.Utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 火车票日期挑选
 */
public class TicketDateActivity extends BaseActivity {

  private ActivityDateSelectBinding binding;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_date_select);
    initCalendar();
  }

  private void initCalendar() {
    setTitle(this, "日期选择", true);
    Calendar lastDay = Calendar.getInstance();
    lastDay.add(Calendar.MONTH, +1);
    // Opened on the 10th, lastDay becomes the 9th of the next month.
    lastDay.add(Calendar.DATE, -1);
    binding.calendar
        .init(Calendar.getInstance().getTime(), lastDay.getTime())
        .inMode(CalendarPickerView.SelectionMode.SINGLE);

    // 设置初始日期
    Calendar initCalender = TicketDataManager.getInstance().getInfo().getDateCalender().get();
    // The date already held in the booking info is shown as selected.
    binding.calendar.selectDate(initCalender.getTime());

    // 时间事件监听
    binding.calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
      @Override public void onDateSelected(Date date, String festival) {
        Intent intent = getIntent().putExtra("date", Utils.getFormatString("yyyy-MM-dd", date))
            .putExtra("festival", festival);
        // Result code 23 matches the date branch of TicketActivity's onActivityResult.
        setResult(23, intent);
        finish();
      }
      @Override public void onDateUnselected(Date date) {
      }
    });

    // 设置节日信息
    TicketDataManager.bindInstance(this).setFestivalMap(binding.calendar.getFestivalMap());
  }

  @Override public void finish() {
    super.finish();
    // Disabling the exit animation here matches the overridePendingTransition(0, 0) used when
    // TicketActivity opens this screen.
    overridePendingTransition(0, 0);
  }
}
