/*
 * Drives the seat-class screen through Robolectric. Each test first calls open, which builds the
 * screen for one row of the query and waits until all four seat rows are laid out. The test then
 * reads row texts, taps rows or the stops button, and checks which screen starts next. The Server
 * rule answers the screen's requests. aSoldOutClassOpensNothing changes that rule's ticket stock
 * before it opens the screen, so the stock it sells is what the rows show. stop finds a laid-out
 * stop row by its station, and tomorrow builds the date text the header shows.
 */
package com.fennemex.activity.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.activity.main.LoginActivity;
import com.fennemex.testing.Server;
import com.fennemex.testing.Trains;
import com.fennemex.testing.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/** The seat classes of a train (TicketSeatActivity), from a train of the query, and its stops. */
@RunWith(RobolectricTestRunner.class)
public class TicketSeatActivityTest {
    /**
     * JUnit makes a new test object for each test method, so every test gets its own Server rule
     * instance.
     */
    @Rule
    public final Server server = new Server();

    @Test
    public void eachSeatClassShowsItsPriceAndCount() throws Exception {
        TicketSeatActivity seat = open(0);
        ViewGroup list = seat.findViewById(R.id.list);

        assertEquals(Arrays.asList("商务座", "￥143.00", "10张"), Trains.texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("一等座", "￥76.50", "有票"), Trains.texts(list.getChildAt(1)));
        assertEquals(Arrays.asList("二等座", "￥47.00", "有票"), Trains.texts(list.getChildAt(2)));
        assertEquals(Arrays.asList("无座", "￥47.00", "有票"), Trains.texts(list.getChildAt(3)));
        // The header is reached by climbing two parents from the stops button, so moving that
        // button in the layout changes which texts are read; tomorrow() must give the same day the
        // query used.
        assertEquals(Arrays.asList("广州南", "07:15", "G6101", "经停信息 ›", tomorrow(), "深圳北", "07:51"),
                Trains.texts((View) seat.findViewById(R.id.train_stay_info).getParent().getParent()));
    }

    @Test
    public void theStopsOpenOverTheSeatsAndCloseByTapOrBack() throws Exception {
        TicketSeatActivity seat = open(1);
        RecyclerView stops = seat.findViewById(R.id.stay_list);
        View overlay = (View) stops.getParent();
        Ui.click(seat, R.id.train_stay_info);
        // The stops load after the tap, so the test waits until the adapter holds all six before
        // reading any row.
        Ui.await("the stops", () -> stops.getAdapter().getItemCount() == 6);

        assertTrue(overlay.isShown());
        assertNotNull(Ui.withText(seat.findViewById(R.id.title_bar), "经停信息"));
        assertEquals(Arrays.asList("01", "北京西", "10:00", "----", "0km", "----"), Trains.texts(stops.getChildAt(0)));
        // Only laid-out rows are children of the RecyclerView, so the list is scrolled and settled
        // before stop can find the later stations.
        stops.scrollToPosition(5);
        Ui.settle();
        assertEquals(Arrays.asList("05", "广州南", "18:02", "17:56", "2298km", "6分钟"), Trains.texts(stop(stops, "广州南")));
        // The traveller's two stations stand out.
        int theme = seat.getResources().getColor(R.color.theme), white = seat.getResources().getColor(R.color.white);
        // Child 1 of a stop row is its station name, the same cell stop matches on; only the
        // traveller's stations take the theme colour.
        assertEquals(white, ((TextView) stop(stops, "长沙南").getChildAt(1)).getCurrentTextColor());
        assertEquals(theme, ((TextView) stop(stops, "广州南").getChildAt(1)).getCurrentTextColor());
        assertEquals(theme, ((TextView) stop(stops, "深圳北").getChildAt(1)).getCurrentTextColor());

        // A tap on any stop row closes the overlay, here the third shown row.
        stops.getChildAt(2).performClick();
        Ui.settle();
        assertFalse(overlay.isShown());

        Ui.click(seat, R.id.train_stay_info);
        assertTrue(overlay.isShown());
        // finish() while the overlay shows only closes the overlay: the screen stays alive and its
        // title turns back to the seat title.
        seat.finish();
        Ui.settle();
        assertFalse(overlay.isShown());
        assertFalse(seat.isFinishing());
        assertNotNull(Ui.withText(seat.findViewById(R.id.title_bar), "选择坐席"));
    }

    @Test
    public void aClassWithTicketsOpensTheBookingAfterLogin() throws Exception {
        TicketSeatActivity seat = open(0);
        ((ViewGroup) seat.findViewById(R.id.list)).getChildAt(2).performClick();
        assertNotNull(Ui.started(seat, LoginActivity.class));

        // After a login with the server's account, the booking screen starts from the login
        // screen, not from the seat screen.
        LoginActivity login = Ui.logIn(Server.MOBILE, Server.PASSWORD);
        assertNotNull(Ui.started(login, TicketInfoActivity.class));
    }

    @Test
    public void aSoldOutClassOpensNothing() throws Exception {
        // The first test shows 10 business-class tickets, so selling 10 before the screen opens
        // leaves none and the row shows 无票.
        server.stub.tickets.sell("G6101", tomorrow(), "商务座", 10);
        TicketSeatActivity seat = open(0);
        View row = ((ViewGroup) seat.findViewById(R.id.list)).getChildAt(0);
        assertEquals(Arrays.asList("商务座", "￥143.00", "无票"), Trains.texts(row));

        row.performClick();
        Ui.settle();
        // Neither login nor booking may start from a sold-out row.
        assertNull(Ui.started(seat, LoginActivity.class));
        assertNull(Ui.started(seat, TicketInfoActivity.class));
    }

    /** The shown row of the stop at the station. */
    private static ViewGroup stop(RecyclerView stops, String station) {
        // Only attached children are searched, so a station scrolled out of view is not found and
        // the method throws.
        for (int i = 0; i < stops.getChildCount(); i++) {
            if (Trains.texts(stops.getChildAt(i)).get(1).equals(station)) return (ViewGroup) stops.getChildAt(i);
        }
        throw new AssertionError("no row of " + station);
    }

    /** The seats of the query's train in the row (Guangzhou South to Shenzhen North, tomorrow: G6101, G79), once all four show. */
    private static TicketSeatActivity open(int row) throws Exception {
        TicketSeatActivity seat = Trains.seats(row).get();
        ViewGroup seats = seat.findViewById(R.id.list);
        // The seats arrive after the screen is set up, so all four classes must be shown before
        // any test reads a row.
        Ui.await("the seats", () -> seats.getChildCount() == 4);
        return seat;
    }

    private static String tomorrow() {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so on the last day of a month this gives
        // the first day of the next.
        day.add(Calendar.DATE, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }
}
