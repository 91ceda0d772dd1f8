/*
 * Checks TicketActivity, the ticket home that Trains.home opens: its default stations and date,
 * the swap button, the orders button's login gate, and the label shown for a chosen date. Dates
 * are chosen by opening TicketDateActivity from the date row with Trains.open, clicking a cell
 * found by Trains.day, and handing back with Trains.back, after which the home's date row is read
 * again. In that row, child 1 is the date and child 3 the label.
 */
package com.fennemex.activity.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.activity.main.LoginActivity;
import com.fennemex.activity.other.OrderWebActivity;
import com.fennemex.testing.Server;
import com.fennemex.testing.Trains;
import com.fennemex.testing.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/** The ticket home (TicketActivity): stations, their swap, the date and its label, my orders. */
@RunWith(RobolectricTestRunner.class)
public class TicketActivityTest {
    @Rule
    public final Server server = new Server();

    @Test
    public void opensFromGuangzhouSouthToShenzhenNorthTomorrow() {
        // By default the date row reads heading, tomorrow's yyyy-MM-dd, tomorrow's full weekday
        // name and the tomorrow label. The expected text uses Locale.CHINA, so the weekday must be
        // in that locale.
        TicketActivity home = Trains.home().get();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(Arrays.asList("广州南", "深圳北"), Arrays.asList(start(home), finish(home)));
        assertEquals(Arrays.asList("出发日期", format("yyyy-MM-dd", tomorrow), format("EEEE", tomorrow), "(明天)"),
                Trains.texts(home.findViewById(R.id.ticket_time)));
    }

    @Test
    public void theSwapExchangesTheStationsAndTheQueryFollows() throws Exception {
        ActivityController<TicketActivity> home = Trains.home();
        // After the swap, the stations are reversed, and the query must use the new order. The
        // first train listed then leaves from the former destination. Its first six texts are
        // departure time, station, code, duration, arrival time and arrival station; the seat
        // texts after them are left out.
        Ui.click(home.get(), R.id.ticket_exchange);

        assertEquals(Arrays.asList("深圳北", "广州南"), Arrays.asList(start(home.get()), finish(home.get())));
        TicketQueryActivity query = Trains.open(home, home.get().findViewById(R.id.ticket_query), TicketQueryActivity.class).get();
        ViewGroup list = query.findViewById(R.id.list);
        Ui.await("the trains", () -> list.getChildCount() > 0);
        assertEquals(Arrays.asList("08:30", "深圳北", "G6102", "0时36分", "09:06", "广州南"), Trains.texts(list.getChildAt(0)).subList(0, 6));
    }

    @Test
    public void todayIsLabelledToday() {
        ActivityController<TicketActivity> home = Trains.home();
        // Picking today must replace the default tomorrow label with the today label.
        pick(home, Calendar.getInstance());

        assertEquals("(今天)", label(home.get()).getText().toString());
    }

    @Test
    public void aFestivalIsLabelledWithItsName() {
        // The festival setup runs before the home and the picker open.
        Trains.festivalAhead();
        ActivityController<TicketActivity> home = Trains.home();
        ActivityController<TicketDateActivity> picker = Trains.open(home, home.get().findViewById(R.id.ticket_time), TicketDateActivity.class);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        TextView festival = null;
        // The search starts two days ahead, past the days that get the today and tomorrow labels.
        // It walks forward until a cell's text has a second line, which is the festival name, or
        // until a cell is missing or has no click listener, which means it is beyond the pickable
        // range.
        for (TextView cell; festival == null && (cell = Trains.day(picker.get().findViewById(R.id.cal), day)) != null && cell.hasOnClickListeners(); day.add(Calendar.DATE, 1)) {
            if (cell.getText().toString().contains("\n")) festival = cell;
        }
        assertNotNull("a festival after tomorrow within the month the picker offers", festival);
        festival.performClick();
        Trains.back(home, picker.get());

        // The home's label must be that second line wrapped in parentheses.
        assertEquals("(" + festival.getText().toString().split("\\n")[1] + ")", label(home.get()).getText().toString());
    }

    @Test
    public void anOrdinaryDayHasNoLabel() {
        ActivityController<TicketActivity> home = Trains.home();
        ActivityController<TicketDateActivity> picker = Trains.open(home, home.get().findViewById(R.id.ticket_time), TicketDateActivity.class);
        // The search starts two days ahead and skips every cell whose text has a line break, which
        // leaves the first plain day. The loop has no bound, so it relies on such a day existing
        // in the picker.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        while (Trains.day(picker.get().findViewById(R.id.cal), day).getText().toString().contains("\n")) day.add(Calendar.DATE, 1);
        Trains.day(picker.get().findViewById(R.id.cal), day).performClick();
        Trains.back(home, picker.get());

        assertEquals(format("yyyy-MM-dd", day), Trains.texts(home.get().findViewById(R.id.ticket_time)).get(1));
        // A plain day leaves the label INVISIBLE, not GONE, so the view still takes up its space
        // in the row.
        assertEquals(View.INVISIBLE, label(home.get()).getVisibility());
    }

    @Test
    public void myOrdersOpensTheTicketOrdersAfterLogin() throws Exception {
        TicketActivity home = Trains.home().get();
        Ui.click(home, R.id.ticket_order);
        // Without a login, the orders button starts LoginActivity. After logging in, it is the
        // login screen that starts the orders page, with type 8.
        assertNotNull(Ui.started(home, LoginActivity.class));

        LoginActivity login = Ui.logIn(Server.MOBILE, Server.PASSWORD);
        assertEquals(8, Ui.started(login, OrderWebActivity.class).getIntExtra("type", 0));
    }

    /** Picks the day in the date picker that the date row opens, and comes back. */
    private static void pick(ActivityController<TicketActivity> home, Calendar day) {
        ActivityController<TicketDateActivity> picker = Trains.open(home, home.get().findViewById(R.id.ticket_time), TicketDateActivity.class);
        Trains.day(picker.get().findViewById(R.id.cal), day).performClick();
        Trains.back(home, picker.get());
    }

    private static String start(TicketActivity home) {
        // Both station rows hold the station name in child 1.
        return ((TextView) ((ViewGroup) home.findViewById(R.id.ticket_start)).getChildAt(1)).getText().toString();
    }

    private static String finish(TicketActivity home) {
        return ((TextView) ((ViewGroup) home.findViewById(R.id.ticket_finish)).getChildAt(1)).getText().toString();
    }

    private static TextView label(TicketActivity home) {
        return (TextView) ((ViewGroup) home.findViewById(R.id.ticket_time)).getChildAt(3);
    }

    private static String format(String pattern, Calendar day) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(day.getTime());
    }
}
