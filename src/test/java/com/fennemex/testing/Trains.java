/*
 * Walks the train-ticket flow screen by screen under Robolectric. home builds TicketActivity from
 * MainActivity's click, and seats goes on through the query list to one train's seats. open,
 * openBy and back chain any two screens: they read the started intent, pause the caller, build the
 * next screen and later hand its result back. Every step idles the main looper, so posted work
 * runs before the next step. day and texts read what a screen shows, and festivalAhead seeds the
 * festival table before a picker is built.
 */
package com.fennemex.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.activity.main.MainActivity;
import com.fennemex.activity.train.TicketActivity;
import com.fennemex.activity.train.TicketQueryActivity;
import com.fennemex.activity.train.TicketSeatActivity;
import com.fennemex.cache.TicketDataManager;
import com.squareup.timessquare.e;
import com.squareup.timessquare.CalendarPickerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The ticket screens as a user goes through them: one screen opening the next and getting its
 * result back, with the caller paused in between as Android would.
 */
public final class Trains {
    private Trains() {
    }

    /** TicketActivity as the home tab's ticket entry opens it (after dropping the shared ticket state an earlier test left). */
    public static ActivityController<TicketActivity> home() {
        // TicketDataManager is a shared singleton, so without this reset a test would start from
        // what an earlier test left in it.
        TicketDataManager.getInstance().reset();
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        Ui.click(main, R.id.home_ticket);
        // Unlike openBy, this does not pause MainActivity. The ticket screen is built straight
        // from the intent that the click queued.
        ActivityController<TicketActivity> home = Robolectric.buildActivity(TicketActivity.class, Ui.started(main, TicketActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The seats of a train (row 0 G6101, row 1 G79) that the query from the ticket home's defaults lists, once they show. */
    public static ActivityController<TicketSeatActivity> seats(int row) throws InterruptedException {
        ActivityController<TicketActivity> home = home();
        ActivityController<TicketQueryActivity> query = open(home, home.get().findViewById(R.id.ticket_query), TicketQueryActivity.class);
        ViewGroup trains = query.get().findViewById(R.id.list);
        // The trains arrive over the network, so this waits until both listed rows show.
        Ui.await("the trains", () -> trains.getChildCount() == 2);
        ActivityController<TicketSeatActivity> seat = open(query, trains.getChildAt(row), TicketSeatActivity.class);
        ViewGroup seats = seat.get().findViewById(R.id.list);
        Ui.await("the seats", () -> seats.getChildCount() > 0);
        return seat;
    }

    /** Clicks the view of the caller, then pauses the caller and starts the screen of this type that the click opened. */
    public static <T extends Activity> ActivityController<T> open(ActivityController<?> caller, View view, Class<T> type) {
        return openBy(caller, view::performClick, type);
    }

    /** Does what the user does on the caller (a long press, say), then pauses the caller and starts the screen of this type that it opened. */
    public static <T extends Activity> ActivityController<T> openBy(ActivityController<?> caller, Runnable action, Class<T> type) {
        action.run();
        // Idling first runs work that the click posted, so the start intent is queued before
        // Ui.started looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = Ui.started(caller.get(), type);
        assertNotNull("the click opened " + type.getSimpleName(), intent);
        // The caller is paused before the next screen is set up, in Android's order, so the
        // caller's onPause code runs first.
        caller.pause();
        ActivityController<T> opened = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** Hands the result of the finished screen to the caller that opened it for one, and resumes the caller. */
    public static void back(ActivityController<?> caller, Activity finished) {
        // finished.getIntent() is the intent the caller started; receiveResult matches it to the
        // pending request to find its request code. The result code and data are what the finished
        // screen set.
        shadowOf(caller.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        caller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The day's cell in the date picker, or null when the picker doesn't show it; a day the user can pick has a click listener. */
    public static TextView day(CalendarPickerView picker, Calendar date) {
        // A month title is the year, then 年, then the month without a leading zero, then 月. Only
        // the first block with that title is searched.
        String month = new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(date.getTime());
        ViewGroup months = (ViewGroup) picker.getChildAt(0);
        for (int m = 0; m < months.getChildCount(); m++) {
            ViewGroup block = (ViewGroup) months.getChildAt(m);
            if (!((TextView) block.getChildAt(0)).getText().toString().equals(month)) continue;
            // Week rows start at child 2 of a month block: child 0 is the title and child 1 is
            // skipped.
            for (int w = 2; w < block.getChildCount(); w++) {
                ViewGroup week = (ViewGroup) block.getChildAt(w);
                for (int d = 0; d < week.getChildCount(); d++) {
                    View cell = week.getChildAt(d);
                    // Only the first line of a cell's text is compared, since a cell may carry
                    // more text after a line break. Day 5 matches "5", not "05".
                    if (cell instanceof TextView && ((TextView) cell).getText().toString().split("\n")[0].equals(String.valueOf(date.get(Calendar.DAY_OF_MONTH)))) {
                        return (TextView) cell;
                    }
                }
            }
        }
        return null;
    }

    /** The texts of the visible TextViews in the view's tree (the view itself included), in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE drops its whole subtree, even children that are set
        // VISIBLE.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Makes sure the date picker offers a festival: one in five days unless that day has one (kept in the calendar stand-in's table). */
    public static void festivalAhead() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 5);
        // Calendar.MONTH counts from 0, so month index 2 becomes 3 in the key, which has no
        // leading zeros. putIfAbsent keeps a festival the day already has, and the entry stays in
        // the static table for later tests in this JVM.
        e.FESTIVALS.putIfAbsent((day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH), "测试节");
    }
}
