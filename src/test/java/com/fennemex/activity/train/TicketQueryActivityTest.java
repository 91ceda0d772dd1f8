/*
 * Tests TicketQueryActivity's train list. A row's texts are departure time, station, code,
 * duration, arrival time and arrival station, followed by pairs of seat class and availability.
 * Before opening the screen, tests add or clear stub railway trains or sell stub tickets to shape
 * the list. They then await the list, page the header's date with its previous-day and next-day
 * buttons, and compare the header with the expected date.
 */
package com.fennemex.activity.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.testing.Server;
import com.fennemex.testing.Trains;
import com.fennemex.testing.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.Railway;

/** The trains between the two stations on the date (TicketQueryActivity), from the ticket home's query button. */
@RunWith(RobolectricTestRunner.class)
public class TicketQueryActivityTest {
    @Rule
    public final Server server = new Server();

    @Test
    public void listsTheTrainsBetweenTheStationsOnTheDate() throws Exception {
        TicketQueryActivity query = open();
        ViewGroup list = query.findViewById(R.id.list);
        Ui.await("the trains", () -> list.getChildCount() == 2);

        // The first row shows all twelve texts: the six train texts, then business class with a
        // count of 10 and two other classes shown simply as available.
        assertEquals(Arrays.asList("07:15", "广州南", "G6101", "0时36分", "07:51", "深圳北", "商务座", "10张", "一等座", "有票", "二等座", "有票"),
                Trains.texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("18:02", "广州南", "G79"), Trains.texts(list.getChildAt(1)).subList(0, 3));
        // The header shows the date with the short weekday name in the Chinese locale.
        assertEquals(day(1, "yyyy-MM-dd EEE"), header(query).getText().toString());
    }

    @Test
    public void todaysTrainsLeavingWithinHalfAnHourAreLeftOut() throws Exception {
        // One left at midnight and one leaves in ten minutes (or, late in the evening, just after midnight).
        String soon = LocalTime.now().plusMinutes(10).withSecond(0).withNano(0).toString();
        server.stub.railway.trains.add(new Railway.Train(new String[]{"G6001", "广州南/-/00:00/0;深圳北/00:36/-/102"}));
        // The second train's times are built from soon, so its arrival stays 36 minutes after its
        // departure, like the first train.
        server.stub.railway.trains.add(new Railway.Train(new String[]{"G6003", "广州南/-/" + soon + "/0;深圳北/" + LocalTime.parse(soon).plusMinutes(36) + "/-/102"}));
        TicketQueryActivity query = open();
        ViewGroup list = query.findViewById(R.id.list);
        // Tomorrow both added trains are listed, so the cut-off applies only when the day shown is
        // today.
        Ui.await("tomorrow's trains", () -> codes(list).containsAll(Arrays.asList("G6001", "G6003")));

        last(query).performClick();
        // On today's list, the midnight train has left and the one ten minutes away falls within
        // half an hour, so neither is shown.
        Ui.await("today's trains", () -> !codes(list).contains("G6001"));
        assertEquals(day(0, "yyyy-MM-dd EEE"), header(query).getText().toString());
        assertFalse(codes(list).contains("G6003"));
    }

    @Test
    public void noTrainSaysSoNamingTheStations() throws Exception {
        server.stub.railway.trains.clear();
        TicketQueryActivity query = open();
        TextView message = query.findViewById(R.id.text);
        Ui.await("the message", message::isShown);

        assertEquals("查询不到 广州南 到 深圳北 的车次信息\n请选择其他站点查询", message.getText().toString());
    }

    @Test
    public void theDateHeaderMovesADayBackAndForth() throws Exception {
        // Selling all 480 second-class seats the day after tomorrow changes text 11, the
        // second-class availability, from available to none for that day only.
        server.stub.tickets.sell("G6101", day(2, "yyyy-MM-dd"), "二等座", 480);
        TicketQueryActivity query = open();
        ViewGroup list = query.findViewById(R.id.list);
        Ui.await("tomorrow's trains", () -> list.getChildCount() == 2);
        assertEquals("有票", Trains.texts(list.getChildAt(0)).get(11));

        next(query).performClick();
        Ui.await("the day after's trains", () -> Trains.texts(list.getChildAt(0)).get(11).equals("无票"));
        assertEquals(day(2, "yyyy-MM-dd EEE"), header(query).getText().toString());

        last(query).performClick();
        Ui.await("tomorrow's trains again", () -> Trains.texts(list.getChildAt(0)).get(11).equals("有票"));
        assertEquals(day(1, "yyyy-MM-dd EEE"), header(query).getText().toString());
        // From tomorrow, the previous-day button still works. Once the header shows today, that
        // button is no longer clickable.
        assertTrue(last(query).isClickable());
        last(query).performClick();
        Ui.settle();
        assertEquals(day(0, "yyyy-MM-dd EEE"), header(query).getText().toString());
        assertFalse("no day before today", last(query).isClickable());
    }

    /** The query as the ticket home's query button opens it (Guangzhou South to Shenzhen North, tomorrow). */
    private static TicketQueryActivity open() {
        ActivityController<TicketActivity> home = Trains.home();
        return Trains.open(home, home.get().findViewById(R.id.ticket_query), TicketQueryActivity.class).get();
    }

    private static List<String> codes(ViewGroup list) {
        List<String> codes = new ArrayList<>();
        // Text 2 of each row is the train code.
        for (int i = 0; i < list.getChildCount(); i++) codes.add(Trains.texts(list.getChildAt(i)).get(2));
        return codes;
    }

    private static TextView header(TicketQueryActivity query) {
        return (TextView) ((ViewGroup) query.findViewById(R.id.header_date)).getChildAt(0);
    }

    private static View last(TicketQueryActivity query) {
        // The day buttons are found by their label text, and it is the label's parent that takes
        // the click.
        return (View) Ui.withText(query.getWindow().getDecorView(), "前一天").getParent();
    }

    private static View next(TicketQueryActivity query) {
        return (View) Ui.withText(query.getWindow().getDecorView(), "后一天").getParent();
    }

    /** Today plus the days, in the pattern. */
    private static String day(int days, String pattern) {
        Calendar day = Calendar.getInstance();
        // days counts from today, so 0 is today, 1 tomorrow and 2 the day after.
        day.add(Calendar.DATE, days);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(day.getTime());
    }
}
