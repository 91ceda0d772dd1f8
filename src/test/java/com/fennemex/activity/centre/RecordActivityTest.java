/*
 * Tests open the points records from the centre tab and read the rows straight from the
 * UniversalAdapter behind the list's data binding. They compare those rows with the stub's
 * records, formatted the same way as date, rule and +score. Paging is driven by real touch drags
 * until the adapter grows, and the stub's log of served requests shows which pages were asked for.
 * The centre-tab test reads the total and the level icon that the app stored for the logged-in
 * user.
 */
package com.fennemex.activity.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fennemex.R;
import com.fennemex.activity.main.MainActivity;
import com.fennemex.activity.other.UniversalWebActivity;
import com.fennemex.adapter.UniversalAdapter;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.UniversalListBinding;
import com.fennemex.model.view.RecordViewModel;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubserver.Accounts;
import stubserver.Centre;

/** Points: the records (RecordActivity), paged and grouped by month, the rules page, and the centre tab's level and total. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    /**
     * A fresh stub server for each test, holding the records, the points and the served request
     * log.
     */
    @Rule
    public final Server server = new Server();
    private Accounts.User user;

    @Before
    public void logIn() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        // The stub user whose records and points the app shows once logged in.
        user = server.stub.accounts.byMobile(Server.MOBILE);
    }

    @Test
    public void theRecordsComePagedFromTheServerGroupedByMonthWithEachMonthsTotal() throws Exception {
        RecordActivity screen = openRecords();

        // The first page is ten rows, the newest ten, in the order the server keeps them.
        assertEquals(serverRows(0, 10), shownRows(screen, 0, 10));
        // The seeded history's newest ten: four in November, three in October, three in September.
        List<RecordViewModel.Integral> rows = rows(screen);
        List<String> months = new ArrayList<>();
        // Only the first row of each month has isShowTotal set, so this collects one entry per
        // month, each with that month's total.
        for (RecordViewModel.Integral row : rows) if (row.isShowTotal()) months.add(row.getMonth() + " " + row.getTotal());
        assertEquals(3, months.size());
        // endsWith leaves out of the check whatever the month label carries before the month
        // itself.
        assertTrue(months.get(0), months.get(0).endsWith("11月 40"));
        assertTrue(months.get(1), months.get(1).endsWith("10月 25"));
        assertTrue(months.get(2), months.get(2).endsWith("09月 22"));
    }

    @Test
    public void loadMoreBringsEveryPageOnceToTheLastAndAfterAPullToRefreshPageTwoAgain() throws Exception {
        List<Centre.Record> all = server.stub.centre.recordsOf(user);
        // Rounds up the division by ten: any count from 31 to 40 records gives 4 pages of ten.
        assertEquals(4, (all.size() + 9) / 10);
        RecordActivity screen = openRecords();
        while (rows(screen).size() < all.size()) loadMore(screen);
        // One more drag after the last page. If the list asked again, a fifth page request would
        // show up in the served log.
        dragUp(list(screen).recyclerView);
        Ui.settle();

        assertEquals(serverRows(0, all.size()), shownRows(screen, 0, rows(screen).size()));
        List<String> pages = new ArrayList<>();
        // Keeps only the number after page_num= in each records request line.
        for (String line : server.stub.served) if (line.startsWith("GET /v1/grow/record?")) pages.add(line.replaceAll(".*page_num=(\\d+).*", "$1"));
        // Pages 1 to 4, each exactly once: repeated drags caused no duplicate request, and nothing
        // was asked for past the last page.
        assertEquals(Arrays.asList("1", "2", "3", "4"), pages);

        // Called directly rather than through a pull gesture.
        screen.onRefresh();
        // A refresh replaces the rows with page 1 only, so the count drops back to 10.
        Ui.await("the refresh", () -> rows(screen).size() == 10);
        loadMore(screen);

        // After the refresh the next page must be page 2, rows 10 to 19. This shows the page
        // counter was reset instead of carrying on past the last page.
        assertEquals(serverRows(10, 20), shownRows(screen, 10, 20));
    }

    @Test
    public void theRowsAreOneLinePixelApart() throws Exception {
        RecordActivity screen = openRecords();
        ViewGroup list = list(screen).recyclerView;

        // The gap between the bottom of row 0 and the top of row 1 is exactly one pixel.
        assertEquals(1, list.getChildAt(1).getTop() - list.getChildAt(0).getBottom());
    }

    @Test
    public void rulesOpensThePointsRulesPage() throws Exception {
        RecordActivity screen = openRecords();
        Ui.click(screen, R.id.other);

        Intent page = Ui.started(screen, UniversalWebActivity.class);
        assertEquals("积分规则", page.getStringExtra("title"));
        assertEquals("http://api.backend.example/v1/grow/show/web", page.getStringExtra("url"));
    }

    @Test
    public void theCentreTabShowsTheLevelAndTotal() throws Exception {
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        // The stub derives the user's total from its records. With the seeded history the total is
        // 272, as asserted below.
        String total = String.valueOf(server.stub.centre.pointsOf(user));
        // Waits until a TextView under user_name shows that total, which means the user info has
        // been refreshed from the server.
        Ui.await("the total", () -> Ui.withText(main.findViewById(R.id.user_name), total) != null);

        assertEquals("272", total);
        // 272 points reach the second level (银牌会员, from 100), whose badge the server serves.
        assertTrue(MainApplication.getUserInfo().getLevelIcon(), MainApplication.getUserInfo().getLevelIcon().endsWith("/v1/grow/level/icon/1.png"));
    }

    private RecordActivity openRecords() throws InterruptedException {
        RecordActivity screen = Ui.fromCentre(R.id.integral, RecordActivity.class);
        // The screen counts as open only once page 1's ten rows are in the adapter.
        Ui.await("page 1", () -> rows(screen).size() == 10);
        return screen;
    }

    /** Drags the list up until it reaches its end and the next page came. */
    private static void loadMore(RecordActivity screen) throws InterruptedException {
        int before = rows(screen).size();
        View list = list(screen).recyclerView;
        // Up to five drags, stopping as soon as the row count changes. A drag that ends short of
        // the list's end does not ask for the next page.
        for (int i = 0; i < 5 && rows(screen).size() == before; i++) {
            dragUp(list);
            Ui.settle();
        }
        // A drag only starts the request, so this waits for the rows to grow.
        Ui.await("the next page", () -> rows(screen).size() > before);
    }

    /** A slow drag up over most of the view, as a finger would, so that the list scrolls and stops without a fling. */
    private static void dragUp(View view) {
        long start = SystemClock.uptimeMillis();
        // The drag runs down the middle column, from 90% to 10% of the view's height.
        float x = view.getWidth() / 2f, from = view.getHeight() * 0.9f, to = view.getHeight() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves 100 ms apart spread the drag over one second.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 100, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        // The finger lifts 3 s after the start, 2 s after the last move, so the release speed is
        // about zero and no fling follows.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 3000, MotionEvent.ACTION_UP, x, to, 0));
        // Runs the queued main-looper work, so the scroll and any page request it starts are
        // handled before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UniversalListBinding list(RecordActivity screen) {
        // The first child of the content frame is the layout root. getBinding on it returns the
        // UniversalListBinding the activity inflated.
        return DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }

    @SuppressWarnings("unchecked")
    private static List<RecordViewModel.Integral> rows(RecordActivity screen) {
        // The cast is unchecked. The records adapter holds RecordViewModel.Integral items.
        return ((UniversalAdapter<RecordViewModel.Integral>) list(screen).recyclerView.getAdapter()).getItems();
    }

    private static List<String> shownRows(RecordActivity screen, int from, int to) {
        List<String> shown = new ArrayList<>();
        for (RecordViewModel.Integral row : rows(screen).subList(from, to)) shown.add(row.getDate() + " " + row.getEvent() + " +" + row.getValue());
        return shown;
    }

    private List<String> serverRows(int from, int to) {
        List<String> rows = new ArrayList<>();
        for (Centre.Record record : server.stub.centre.recordsOf(user).subList(from, to)) {
            // createdAt is in epoch milliseconds. It is formatted as yyyy-MM-dd in the default
            // time zone, the same form as the row's date.
            rows.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date(record.createdAt)) + " " + record.rule + " +" + record.score);
        }
        return rows;
    }
}
