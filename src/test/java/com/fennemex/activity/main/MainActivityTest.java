/*
 * Checks the main screen's two-page pager with its radio tabs and title, the double back-key exit,
 * and both tabs' content, using the in-process server for data. The home tab's waiting list is
 * compared against the server's own timetable rather than a fixed list, so changes to that data
 * don't break the tests. Failures are produced by pointing the request property at a port where
 * nothing listens. A retry points it back at the server's port. Views are reached by child
 * position, so layout reorderings break the helpers.
 */
package com.fennemex.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.adapter.UniversalAdapter;
import com.fennemex.binding.FragmentHomeBinding;
import com.fennemex.model.bean.WaitInfoBean;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;
import com.yolanda.nohttp.rest.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Railway;

/** The main screen: its pager, tabs, title and back key, and its two tabs, with the server stand-in in-process. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final Server server = new Server();

    private static MainActivity start() {
        // setup() runs create, start and resume, so fragments are attached and the first load has
        // begun.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Binding port 0 gets a free port from the OS; try-with-resources closes it, so connecting
     * there is refused and any request fails fast.
     */
    private static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * The RadioGroup is the fourth child (index 3) of the pager's parent; index 0 is the home tab
     * and index 1 the centre tab.
     */
    private static RadioButton tab(MainActivity activity, int index) {
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.pager).getParent();
        return (RadioButton) ((RadioGroup) root.getChildAt(3)).getChildAt(index);
    }

    private static String title(MainActivity activity) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(0);
        return ((TextView) bar.getChildAt(1)).getText().toString();
    }

    private static ViewPager pager(MainActivity activity) {
        return activity.findViewById(R.id.pager);
    }

    private static FragmentHomeBinding home(MainActivity activity) {
        // The home fragment's binding belongs to the root that holds the slide view, found here as
        // that view's parent.
        return DataBindingUtil.getBinding((View) activity.findViewById(R.id.slide).getParent());
    }

    /** The codes of the trains leaving 广州 in the stand-in's timetable, by departure. */
    private List<String> trainsLeavingGuangzhou() {
        List<Railway.Train> leaving = new ArrayList<>();
        // Trains that only end at 广州 have a null leave and are skipped. For example, A leaves at
        // 10:00, B at 08:30 and C only arrives, which gives [B, A]. List.sort is stable, so equal
        // times keep timetable order.
        for (Railway.Train train : server.stub.railway.trains) {
            Railway.Stop stop = train.stopAt("广州");
            if (stop != null && stop.leave != null) leaving.add(train);
        }
        leaving.sort((a, b) -> a.stopAt("广州").leave.compareTo(b.stopAt("广州").leave));
        List<String> codes = new ArrayList<>();
        for (Railway.Train train : leaving) codes.add(train.code);
        return codes;
    }

    private static List<String> shownTrains(FragmentHomeBinding home) {
        List<String> codes = new ArrayList<>();
        UniversalAdapter<WaitInfoBean.DataBean.WaitingsBean> adapter = (UniversalAdapter) home.list.getAdapter();
        for (WaitInfoBean.DataBean.WaitingsBean row : adapter.getItems()) codes.add(row.getTrain_no());
        return codes;
    }

    @Test
    public void aTabClickTurnsThePageAndTheTitleFollows() {
        MainActivity activity = start();
        assertEquals("掌上铁路", tab(activity, 0).getText().toString());
        assertEquals("个人中心", tab(activity, 1).getText().toString());

        tab(activity, 1).performClick();
        // Idling the main looper lets the pager's page-change callbacks run before the page and
        // title are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager(activity).getCurrentItem());
        assertEquals("个人中心", title(activity));

        tab(activity, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager(activity).getCurrentItem());
        assertEquals("掌上铁路", title(activity));
    }

    @Test
    public void pagingChecksTheTabAndTheTitleFollows() {
        MainActivity activity = start();
        assertTrue(tab(activity, 0).isChecked());
        assertEquals("掌上铁路", title(activity));

        pager(activity).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(activity, 1).isChecked());
        assertFalse(tab(activity, 0).isChecked());
        assertEquals("个人中心", title(activity));
    }

    @Test
    public void oneBackWarnsAndStays() {
        MainActivity activity = start();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinASecondFinishes() {
        MainActivity activity = start();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // 900 ms is inside the one-second window, so the second press finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAgainAfterASecondOnlyWarnsAgain() {
        MainActivity activity = start();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // At a full 1000 ms the window has closed: the press warns again, giving two toasts and no
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void theHomeTabShowsTheBannerAndTodaysWaitingListForGuangzhou() throws Exception {
        MainActivity activity = start();
        FragmentHomeBinding home = home(activity);
        // The list loads asynchronously, so the test waits for rows before comparing.
        Ui.await("the waiting list arrived", () -> !shownTrains(home).isEmpty());

        ViewPager banner = (ViewPager) home.banner.getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        Ui.await("the first banner image shows", () -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        // The rows must match the timetable's 广州 departures in departure order, so filtering and
        // sorting are both checked.
        assertEquals(trainsLeavingGuangzhou(), shownTrains(home));
        String first = trainsLeavingGuangzhou().get(0);
        // Waits for the first list row to be drawn with the earliest train's code in its first
        // TextView, which checks the rendered row as well as the adapter.
        Ui.await("the first row shows " + first, () -> home.list.getChildCount() > 0
                && first.equals(((TextView) ((ViewGroup) home.list.getChildAt(0)).getChildAt(0)).getText().toString()));
        assertEquals(View.GONE, home.universalNotData.getRoot().getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheEmptyViewAndATapRetries() throws Exception {
        // Request.SERVER_PROPERTY redirects requests to a closed port, so the first load fails.
        System.setProperty(Request.SERVER_PROPERTY, "127.0.0.1:" + closedPort());
        MainActivity activity = start();
        FragmentHomeBinding home = home(activity);
        View empty = home.universalNotData.getRoot();
        Ui.await("the empty view shows", () -> empty.getVisibility() == View.VISIBLE);
        // After a failure the refresh indicator must be off, or the empty view would seem to be
        // still loading.
        assertFalse(home.universalNotData.refreshLayout.isRefreshing());

        // The server address is restored before the tap, so the retry can succeed.
        System.setProperty(Request.SERVER_PROPERTY, "127.0.0.1:" + server.stub.port());
        empty.performClick();
        // The refresh indicator turns on within the click itself, before any response arrives.
        assertTrue(home.universalNotData.refreshLayout.isRefreshing());
        Ui.await("the retry loaded the list", () -> !shownTrains(home).isEmpty());
        assertEquals(trainsLeavingGuangzhou(), shownTrains(home));
        assertEquals(View.GONE, empty.getVisibility());
        assertFalse(home.universalNotData.refreshLayout.isRefreshing());
    }

    @Test
    public void withinFiveMinutesOfALoadTheHomeTabDoesNotReload() throws Exception {
        MainActivity activity = start();
        FragmentHomeBinding home = home(activity);
        Ui.await("the waiting list arrived", () -> !shownTrains(home).isEmpty());

        // A reload would now fail and show the empty view.
        System.setProperty(Request.SERVER_PROPERTY, "127.0.0.1:" + closedPort());
        // Switching to the centre tab and back gives the home tab a chance to reload. The list is
        // unchanged and the empty view is still hidden, which shows no request was made.
        tab(activity, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab(activity, 0).performClick();
        Ui.settle();
        assertEquals(View.GONE, home.universalNotData.getRoot().getVisibility());
        assertEquals(trainsLeavingGuangzhou(), shownTrains(home));
    }

    @Test
    public void theCentreTabShowsTheLoggedOutUser() {
        MainActivity activity = start();
        tab(activity, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup name = activity.findViewById(R.id.user_name);
        // With no user logged in, the centre tab shows the logged-out label and a visible
        // placeholder face with a drawable. The second child of the face container stays hidden.
        assertEquals("未登录", ((TextView) name.getChildAt(0)).getText().toString());
        ViewGroup face = activity.findViewById(R.id.user_face);
        ImageView placeholder = (ImageView) face.getChildAt(0);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertNotNull(placeholder.getDrawable());
        assertEquals(View.GONE, face.getChildAt(1).getVisibility());
    }
}
