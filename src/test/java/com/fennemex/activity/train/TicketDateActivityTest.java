/*
 * Checks that TicketDateActivity, opened from the ticket home's date row, lets only the days from
 * today to one day short of a month ahead be picked. A cell with a click listener counts as
 * pickable. A missing cell or one without a listener counts as not pickable.
 */
package com.fennemex.activity.train;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.testing.Server;
import com.fennemex.testing.Trains;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Choosing the date (TicketDateActivity) from the ticket home. */
@RunWith(RobolectricTestRunner.class)
public class TicketDateActivityTest {
    @Rule
    public final Server server = new Server();

    @Test
    public void onlyTodayToAMonthAheadCanBePicked() {
        CalendarPickerView calendar = open().findViewById(R.id.cal);

        // If today is the 15th, yesterday is the 14th, and last is the 15th of next month minus
        // one day, which is the 14th.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, 1);
        last.add(Calendar.DATE, -1);
        TextView yesterday = Trains.day(calendar, day);
        assertTrue(yesterday == null || !yesterday.hasOnClickListeners());
        // The loop first moves day from yesterday to today. It ends one day past last, and that is
        // the afterLast checked below.
        for (day.add(Calendar.DATE, 1); !day.after(last); day.add(Calendar.DATE, 1)) {
            // The formatted day is the failure message, so a failing run names the day it stopped
            // on.
            assertTrue(format(day), Trains.day(calendar, day).hasOnClickListeners());
        }
        TextView afterLast = Trains.day(calendar, day);
        assertTrue(afterLast == null || !afterLast.hasOnClickListeners());
    }

    /** The date picker as the ticket home's date row opens it. */
    private static TicketDateActivity open() {
        ActivityController<TicketActivity> home = Trains.home();
        return Trains.open(home, home.get().findViewById(R.id.ticket_time), TicketDateActivity.class).get();
    }

    private static String format(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }
}
