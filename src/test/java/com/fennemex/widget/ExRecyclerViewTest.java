/*
 * Exercises ExRecyclerView in an activity, set up the way a screen does it: layout manager,
 * header, adapter and listeners in a given order. show then lays it out, and the tests check rows,
 * clicks, span sizes, load-more pages and decorations. JUnit builds a new instance per test, so
 * each test gets its own activity and list.
 */
package com.fennemex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** ExRecyclerView's wrapper, layout managers, load-more and dividers, through the calls a screen makes. */
@RunWith(RobolectricTestRunner.class)
public class ExRecyclerViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The list is not in the window until show sets it as content. Tests that skip show check only
     * state set through the API.
     */
    private final ExRecyclerView list = new ExRecyclerView(activity);

    @Test
    public void beforeAnAdapterTheLayoutManagerCountsNoRows() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);

        assertEquals(0, manager.getItemCount());
        assertNull(list.getAdapter());
    }

    @Test
    public void rowsOfAnAdapterTypingThemFromItsListShowAndTakeClicks() {
        List<Integer> clicked = new ArrayList<>();
        list.setAdapter(new Rows(3));
        list.setOnItemClickListener((view, position) -> clicked.add(position));
        show();
        // With no header, child index 1 is adapter position 1.
        list.getChildAt(1).performClick();

        assertEquals(3, list.getChildCount());
        assertEquals(Collections.singletonList(1), clicked);
    }

    @Test
    public void aGridSetBeforeTheAdapterGivesTheHeaderAWholeRow() {
        GridLayoutManager grid = new GridLayoutManager(activity, 3);
        // The grid is set before the header and adapter. Position 0, the header, must take all 3
        // spans, and position 1, the adapter's first row, takes 1.
        list.setLayoutManager(grid);
        list.setHeaderView(new View(activity));
        list.setAdapter(new Rows(4));

        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
    }

    @Test
    public void aStaggeredGridWithAHeaderLoadsMoreAtTheBottom() {
        List<Integer> pages = new ArrayList<>();
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setHeaderView(new View(activity));
        // 20 rows of 50 px in 2 columns, plus the header, make content far taller than the 200 px
        // window.
        list.setAdapter(new Rows(20));
        list.setOnLoadListener((view, info) -> pages.add(info.getNextPage()));
        // After setLoadInfo(1, 3) the listener must hear next page 2, and only once, though the
        // scroll reaches the bottom.
        list.setLoadInfo(1, 3);
        show();
        // 5000 px is more than the content height, so the scroll ends at the bottom. idleFor runs
        // 5 s of looper time so the smooth scroll and any posted load callback finish.
        list.smoothScrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(Collections.singletonList(2), pages);
    }

    @Test
    public void theDividerHelperAddsADividerEvenWithoutOneAfterTheLastRow() {
        list.setAdapter(new Rows(2));
        // With false (the test name's "without one after the last row"), one decoration is still
        // added.
        ExRecyclerView.setErvDivider(list, false);

        assertEquals(1, list.getItemDecorationCount());
    }

    private void show() {
        // At 200 px tall the window has room for four 50 px rows.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows 50 px high whose view type comes from the adapter's list, as in a multi-type adapter. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Integer> types = new ArrayList<>();

        Rows(int count) {
            // View types alternate by position: 0, 1, 0, 1 and so on.
            for (int i = 0; i < count; i++) types.add(i % 2);
        }

        @Override
        public int getItemViewType(int position) {
            return types.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return types.size();
        }
    }
}
