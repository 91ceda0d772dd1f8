/*
 * Tests move from the main screen through the home navigator to the list of waiting stations, then
 * into one station's waiting info. openWaitInfo builds that info screen straight from an intent
 * shaped like the one the station list sends. The server's replies arrive off the main thread, so
 * settle alternates looper idling with short sleeps after every setup and tap. findList digs the
 * RecyclerView out from under the refresh layout, and rowTexts and cells read the texts of a
 * list's rows.
 */
package com.fennemex.activity.train;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.activity.main.MainActivity;
import com.fennemex.testing.Server;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Waiting stations and a station's waiting info, from the home tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WaitTest {
    @Rule
    public final Server server = new Server();

    @Test
    public void homeNavigatorListsTheWaitingStationsAndATapOpensThatStation() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.home_navigator).performClick();
        // The intent the navigator tap started is fed to the station list, so it gets exactly the
        // extras the home sends.
        Activity sites = Robolectric.buildActivity(WaitSiteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();

        // The RecyclerView sits somewhere inside R.id.refresh, so it is searched for depth first
        // instead of by id.
        RecyclerView list = findList(sites.findViewById(R.id.refresh));
        assertEquals(Arrays.asList("广州", "广州南", "深圳北", "北京西"), rowTexts(list));

        list.getChildAt(1).performClick();
        Intent open = shadowOf(sites).getNextStartedActivity();
        assertEquals(WaitInfoActivity.class.getName(), open.getComponent().getClassName());
        // The tapped row gives its name as "title" and the station's code as "site", the extras
        // openWaitInfo copies.
        assertEquals("广州南", open.getStringExtra("title"));
        assertEquals("GZN", open.getStringExtra("site"));
    }

    @Test
    public void waitInfoShowsTodaysTrainsWithPlaceAndStatus() throws Exception {
        WaitInfoActivity info = openWaitInfo("GZN");

        // The place and status cells are checked only for membership in the station's places and
        // the four known statuses, not for one fixed value.
        List<String> places = Arrays.asList(server.stub.railway.waitingStations.get("GZN").places);
        List<String> statuses = Arrays.asList("候车中", "正在检票", "停止检票", "已发车");
        RecyclerView list = info.findViewById(R.id.list);
        assertEquals(4, list.getChildCount());
        String[] first = cells(list.getChildAt(0));
        // Only the first four cells have fixed values: code, from, to and time.
        assertArrayEquals(new String[]{"G6101", "广州南", "深圳北", "07:15"}, Arrays.copyOf(first, 4));
        assertTrue(first[4], places.contains(first[4]));
        assertTrue(first[5], statuses.contains(first[5]));
        assertEquals("G1002", cells(list.getChildAt(1))[0]);
        assertEquals("G80", cells(list.getChildAt(2))[0]);
        assertEquals("G79", cells(list.getChildAt(3))[0]);
        // The text must be the label, a tab, then a date and time to the second.
        assertTrue(info.binding.lastUpdateText.getText().toString().matches("最后更新时间:\t\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void aTapOnTheScreenReloadsTheTrains() throws Exception {
        WaitInfoActivity info = openWaitInfo("GZN");
        // G6101 is removed from the server after the first load, so a list that shrinks to three
        // with G1002 first proves the tap fetched again.
        server.stub.railway.trains.removeIf(train -> train.code.equals("G6101"));

        info.binding.lastUpdateText.performClick();
        settle();

        RecyclerView list = info.findViewById(R.id.list);
        assertEquals(3, list.getChildCount());
        assertEquals("G1002", cells(list.getChildAt(0))[0]);
    }

    @Test
    public void aMissingStationToastsAndCloses() throws Exception {
        // A null site makes the screen toast 站点信息查询失败 and finish itself.
        WaitInfoActivity info = openWaitInfo(null);

        assertEquals("站点信息查询失败", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
    }

    /** WaitInfoActivity as WaitSiteActivity opens it. */
    private WaitInfoActivity openWaitInfo(String site) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitInfoActivity.class)
                .putExtra("title", "广州南").putExtra("site", site);
        WaitInfoActivity info = Robolectric.buildActivity(WaitInfoActivity.class, intent).setup().get();
        settle();
        return info;
    }

    private static RecyclerView findList(View view) {
        // Returns the first RecyclerView found in depth-first order, or null when the tree holds
        // none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> rowTexts(RecyclerView list) {
        String[] texts = new String[list.getChildCount()];
        // Each row of the station list must itself be a TextView; any other row type throws
        // ClassCastException.
        for (int i = 0; i < texts.length; i++) texts[i] = ((TextView) list.getChildAt(i)).getText().toString();
        return Arrays.asList(texts);
    }

    private static String[] cells(View row) {
        ViewGroup group = (ViewGroup) row;
        String[] texts = new String[group.getChildCount()];
        // Every child of a train row must be a TextView, read in layout order as the row's cells.
        for (int i = 0; i < texts.length; i++) texts[i] = ((TextView) group.getChildAt(i)).getText().toString();
        return texts;
    }

    /** Lets the server's answers, the list's layout and the bindings arrive. */
    private static void settle() throws InterruptedException {
        // 50 rounds of idle plus 20 ms give about one second of waiting; each idle runs whatever
        // the replies posted since the last round.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
