/*
 * Tests open the station chooser from the ticket home's start or finish field. They wait until its
 * station adapter fills, then check the list, the letter bar, and the station handed back to the
 * home. From the chooser they also open the search screen and check its matches. rows reads each
 * row through the adapter, not from laid-out children, so rows off screen count too. Two tests
 * depend on CityCache's static instance: one clears it by reflection to force a new load, and the
 * others rely on stations already loaded.
 */
package com.fennemex.activity.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.activity.other.CitySearchActivity;
import com.fennemex.cache.CityCache;
import com.fennemex.testing.Server;
import com.fennemex.testing.Trains;
import com.fennemex.testing.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.Railway;

/** Choosing a station (TrainSiteActivity) from the ticket home, and searching one (CitySearchActivity). */
@RunWith(RobolectricTestRunner.class)
public class TrainSiteActivityTest {
    @Rule
    public final Server server = new Server();

    @Test
    public void theServersStationsShowWithALetterBar() throws Exception {
        ActivityController<TicketActivity> home = Trains.home();
        TrainSiteActivity site = Trains.open(home, home.get().findViewById(R.id.ticket_start), TrainSiteActivity.class).get();
        ListView list = site.findViewById(R.id.list);
        // Stations load after the screen opens, so every test waits for a non-empty adapter before
        // reading it.
        Ui.await("the stations", () -> list.getAdapter().getCount() > 0);

        List<String> names = new ArrayList<>();
        for (Railway.Station station : server.stub.railway.stations) names.add(station.name);
        // The list keeps the server's station order exactly, one row per station.
        assertEquals(names, rows(list));
        // A row that starts a letter group carries the letter before the name, as 北京 under B; the
        // next station in the same group, 北京南, has no letter.
        assertEquals(Arrays.asList("B", "北京"), Trains.texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("北京南"), Trains.texts(list.getChildAt(1)));
        ListView bar = site.findViewById(R.id.bar);
        // The bar holds only letters that begin some station, in alphabetical order.
        assertEquals(Arrays.asList("B", "C", "F", "G", "H", "J", "K", "L", "N", "S", "T", "W", "X", "Y", "Z"), rows(bar));

        bar.performItemClick(null, rows(bar).indexOf("S"), 0);
        // Idling the main looper runs the work the bar tap posted before the popup and scroll are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The letter popup is found by position as the second child of the content root's first
        // child, so the layout's nesting decides this path.
        TextView letter = (TextView) ((ViewGroup) ((ViewGroup) site.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertTrue(letter.isShown());
        assertEquals("S", letter.getText().toString());
        // The tap scrolls the list so the first S station, 上海, is the first visible row.
        assertEquals(names.indexOf("上海"), list.getFirstVisiblePosition());
        // 300 ms after the tap the popup must be hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(letter.isShown());
    }

    @Test
    public void aTappedStationBecomesTheStart() throws Exception {
        ActivityController<TicketActivity> home = Trains.home();
        TrainSiteActivity site = Trains.open(home, home.get().findViewById(R.id.ticket_start), TrainSiteActivity.class).get();
        ListView list = site.findViewById(R.id.list);
        Ui.await("the stations", () -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, rows(list).indexOf("北京西"), 0);

        // The chooser sets result code 20 with the tapped station's code as the "code" extra
        // before the home reads it back.
        assertEquals(20, shadowOf(site).getResultCode());
        assertEquals("BXP", shadowOf(site).getResultIntent().getStringExtra("code"));
        Trains.back(home, site);
        // Text 1 of the start field is the station name; text 0 is its label.
        assertEquals("北京西", Trains.texts(home.get().findViewById(R.id.ticket_start)).get(1));
    }

    @Test
    public void theSearchFindsByNameAndPinyinAndItsStationBecomesTheFinish() throws Exception {
        ActivityController<TicketActivity> home = Trains.home();
        ActivityController<TrainSiteActivity> site = Trains.open(home, home.get().findViewById(R.id.ticket_finish), TrainSiteActivity.class);
        ListView stations = site.get().findViewById(R.id.list);
        // The search is opened only after the stations loaded; the last test shows that a search
        // with none loaded finds nothing.
        Ui.await("the stations", () -> stations.getAdapter().getCount() > 0);
        CitySearchActivity search = Trains.open(site, site.get().findViewById(R.id.search_bar), CitySearchActivity.class).get();
        ListView list = search.findViewById(R.id.list);

        Ui.type(search, "输入城市名或拼音", "上海");
        // Both stations start with the typed name and their order is not fixed, so sets are
        // compared.
        assertEquals(new HashSet<>(Arrays.asList("上海", "上海虹桥")), new HashSet<>(rows(list)));
        // Pinyin initials, and below a mixed-case part of the full pinyin, match only 上海虹桥, so
        // pinyin matching ignores case.
        Ui.type(search, "输入城市名或拼音", "shhq");
        assertEquals(Arrays.asList("上海虹桥"), rows(list));
        Ui.type(search, "输入城市名或拼音", "HongQiao");
        assertEquals(Arrays.asList("上海虹桥"), rows(list));

        list.performItemClick(null, 0, 0);
        // The pick travels back through two screens, search to chooser to home, and lands in the
        // finish field the chooser was opened from.
        Trains.back(site, search);
        Trains.back(home, site.get());
        assertEquals(Arrays.asList("到达站", "上海虹桥"), Trains.texts(home.get().findViewById(R.id.ticket_finish)));
    }

    @Test
    public void aSearchWithoutMatchSaysSo() throws Exception {
        ActivityController<TicketActivity> home = Trains.home();
        ActivityController<TrainSiteActivity> site = Trains.open(home, home.get().findViewById(R.id.ticket_start), TrainSiteActivity.class);
        ListView stations = site.get().findViewById(R.id.list);
        Ui.await("the stations", () -> stations.getAdapter().getCount() > 0);
        CitySearchActivity search = Trains.open(site, site.get().findViewById(R.id.search_bar), CitySearchActivity.class).get();

        Ui.type(search, "输入城市名或拼音", "lasa");
        // The toast repeats the typed text, the empty view shows, and the adapter holds no rows.
        assertEquals("未搜索到 lasa 相关内容", ShadowToast.getTextOfLatestToast());
        assertTrue(search.findViewById(R.id.not_data).isShown());
        assertEquals(0, ((ListView) search.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void aSearchAfterTheStationsFailedToLoadFindsNothing() throws Exception {
        // A fresh start of the app, with no station list yet; Robolectric keeps static fields from test to test.
        Field cache = CityCache.class.getDeclaredField("instance");
        // The field name "instance" must match CityCache's static field; nulling it makes the next
        // use load the stations again.
        cache.setAccessible(true);
        cache.set(null, null);
        ActivityController<TicketActivity> home = Trains.home();
        // The server stops before the chooser opens, so the station load fails and the chooser
        // shows 站点获取失败.
        server.stub.stop();
        ActivityController<TrainSiteActivity> site = Trains.open(home, home.get().findViewById(R.id.ticket_start), TrainSiteActivity.class);
        Ui.await("the failed load", () -> "站点获取失败".equals(ShadowToast.getTextOfLatestToast()));
        CitySearchActivity search = Trains.open(site, site.get().findViewById(R.id.search_bar), CitySearchActivity.class).get();

        Ui.type(search, "输入城市名或拼音", "上海");
        // With nothing loaded, even a station the server knows finds no match.
        assertEquals("未搜索到 上海 相关内容", ShadowToast.getTextOfLatestToast());
    }

    /** The text of each row of the list's adapter (a station row's last text, its name). */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the recycled view makes the adapter build every row fresh, including
            // rows never laid out.
            View row = list.getAdapter().getView(i, null, list);
            List<String> shown = Trains.texts(row);
            // The letter bar's rows are plain TextViews and give their text; a station row gives
            // its last text, so ["B", "北京"] gives "北京".
            texts.add(row instanceof TextView ? ((TextView) row).getText().toString() : shown.get(shown.size() - 1));
        }
        return texts;
    }
}
