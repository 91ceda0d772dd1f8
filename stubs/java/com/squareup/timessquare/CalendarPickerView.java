/*
 * Stand-in for the date picker of a times-square fork with festivals
 * (com.squareup.timessquare.CalendarPickerView); the served android-times-square 1.6.5 has no
 * festivals (no getFestivalMap, a listener told of a date alone). A scrolling list of month grids
 * from the month of the first date to the month of the last; the days from the first to the last
 * date (both included) can be picked, one at a time, and each shows its festival from the table
 * in e. Only the members that the app calls.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CalendarPickerView extends ScrollView {

    /** How many dates can be picked at once; the app asks for SINGLE, the only mode here. */
    public enum SelectionMode {
        SINGLE
    }

    /** Told of the user's picks. */
    public interface OnDateSelectedListener {
        /** A date was picked, with its festival (null on a day without one). */
        void onDateSelected(Date date, String festival);

        /** A date picked before is no longer picked, because another one was. */
        void onDateUnselected(Date date);
    }

    private static final int TEXT = Color.rgb(33, 33, 33);
    private static final int TEXT_OUT_OF_RANGE = Color.rgb(189, 189, 189);
    private static final int FESTIVAL = Color.rgb(211, 47, 47);
    private static final int SELECTED_BACKGROUND = Color.rgb(25, 118, 210);
    private static final int SELECTED_TEXT = Color.WHITE;
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final LinearLayout months;
    private final e festivals = new e();
    private final SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final HashMap<String, String> festivalMap = new HashMap<>();
    /** The day cells that can be picked, by yyyy-MM-dd. */
    private final HashMap<String, TextView> cells = new HashMap<>();
    private Calendar first;
    private Calendar last;
    private Calendar selected;
    private OnDateSelectedListener listener;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        months = new LinearLayout(context);
        months.setOrientation(LinearLayout.VERTICAL);
        addView(months, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the months from minDate's to maxDate's; the days from minDate to maxDate can be picked. */
    public CalendarPickerView init(Date minDate, Date maxDate) {
        // maxDate is included here, unlike android-times-square, whose maxDate is exclusive; this
        // stub also makes no check for null dates or for a minDate after maxDate (which just gives
        // no months), where android-times-square throws IllegalArgumentException.
        first = dayOf(minDate);
        last = dayOf(maxDate);
        selected = null;
        months.removeAllViews();
        cells.clear();
        festivalMap.clear();

        Calendar month = (Calendar) first.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (!month.after(last)) {
            months.addView(monthView(month));
            month.add(Calendar.MONTH, 1);
        }
        return this;
    }

    /** Sets how many dates can be picked; SINGLE, the only mode, is what this view does anyway. */
    public void inMode(SelectionMode mode) {
    }

    /** Marks a date as picked, without telling the listener, and scrolls to its month. A date
     *  that can't be picked is left alone. */
    public void selectDate(Date date) {
        Calendar day = dayOf(date);
        final TextView cell = cells.get(keyFormat.format(day.getTime()));
        // A date outside the range is silently ignored here, whereas android-times-square's
        // selectDate throws IllegalArgumentException for it.
        if (cell == null) {
            return;
        }
        mark(day);
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, ((View) cell.getParent().getParent()).getTop());
            }
        });
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** The festivals of the days that can be picked, by yyyy-MM-dd. */
    public HashMap<String, String> getFestivalMap() {
        return festivalMap;
    }

    private View monthView(Calendar month) {
        Context context = getContext();
        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(context);
        title.setText(new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(month.getTime()));
        title.setTextColor(TEXT);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, dp(12), 0, dp(8));
        block.addView(title);

        LinearLayout header = row(context);
        // Weeks always start on Sunday here, whatever the locale, whereas android-times-square
        // starts them on the locale's first day of the week.
        for (String weekDay : WEEK_DAYS) {
            TextView name = new TextView(context);
            name.setText(weekDay);
            name.setTextColor(TEXT);
            name.setGravity(Gravity.CENTER);
            header.addView(name, cellParams());
        }
        block.addView(header);

        Calendar day = (Calendar) month.clone();
        int monthIndex = month.get(Calendar.MONTH);
        LinearLayout week = row(context);
        for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++) {
            week.addView(new View(context), cellParams());
        }
        while (day.get(Calendar.MONTH) == monthIndex) {
            week.addView(dayView(context, (Calendar) day.clone()), cellParams());
            if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                block.addView(week);
                week = row(context);
            }
            day.add(Calendar.DATE, 1);
        }
        if (week.getChildCount() > 0) {
            while (week.getChildCount() < 7) {
                week.addView(new View(context), cellParams());
            }
            block.addView(week);
        }
        return block;
    }

    private TextView dayView(Context context, final Calendar day) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight(dp(48));
        String key = keyFormat.format(day.getTime());
        String festival = festivals.a(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), false);
        boolean inRange = !day.before(first) && !day.after(last);
        if (inRange) {
            if (festival != null) {
                festivalMap.put(key, festival);
            }
            cells.put(key, cell);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(day);
                }
            });
        }
        paint(cell, day, festival, inRange ? TEXT : TEXT_OUT_OF_RANGE, false);
        return cell;
    }

    private void pick(Calendar day) {
        Calendar before = selected;
        mark(day);
        if (listener == null) {
            return;
        }
        if (before != null && !before.equals(day)) {
            listener.onDateUnselected(before.getTime());
        }
        listener.onDateSelected(day.getTime(), festivalMap.get(keyFormat.format(day.getTime())));
    }

    private void mark(Calendar day) {
        if (selected != null) {
            paint(cells.get(keyFormat.format(selected.getTime())), selected, festivalMap.get(keyFormat.format(selected.getTime())), TEXT, false);
        }
        selected = day;
        paint(cells.get(keyFormat.format(day.getTime())), day, festivalMap.get(keyFormat.format(day.getTime())), TEXT, true);
    }

    /** The day number, and below it the festival in a smaller type. */
    private void paint(TextView cell, Calendar day, String festival, int textColor, boolean picked) {
        SpannableStringBuilder text = new SpannableStringBuilder(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        if (festival != null) {
            int start = text.length() + 1;
            text.append('\n').append(festival);
            text.setSpan(new RelativeSizeSpan(0.75f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!picked && textColor == TEXT) {
                text.setSpan(new ForegroundColorSpan(FESTIVAL), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        cell.setText(text);
        cell.setTextColor(picked ? SELECTED_TEXT : textColor);
        cell.setBackground(picked ? new ColorDrawable(SELECTED_BACKGROUND) : null);
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private LinearLayout.LayoutParams cellParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static Calendar dayOf(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
