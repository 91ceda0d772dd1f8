/*
 * Drives PickerView with synthetic touch events. setUp gives it three items and a listener that
 * records each selection. The tests drag by a full row or by a few pixels, then check the selected
 * text and what the listener heard.
 */
package com.fennemex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerViewTest {
    private PickerView picker;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        picker = new PickerView(app, null);
        // Gives the picker a parent, as a layout would.
        new FrameLayout(app).addView(picker);
        // The second size, 16, is the one the row-height note below uses.
        PickerView.setTextSize(picker, 24f, 16f);
        picker.setData(Arrays.asList("A", "B", "C"));
        picker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(PickerView view, String selected) {
                // Fails the test if the listener is called for any other view.
                assertSame(picker, view);
                heard.add(selected);
            }
        });
    }

    @Test
    public void setDataSelectsTheFirstItem() {
        assertEquals("A", picker.getSelectText());
    }

    @Test
    public void dragUpByOneRowSelectsTheNextItem() {
        // A row is 2.8 times the normal text size: 16sp * 2.8 = 44.8px at the default density.
        touch(MotionEvent.ACTION_DOWN, 0, 200);
        // Moving from y 200 to 155 is 45 px up, just over one 44.8 px row.
        touch(MotionEvent.ACTION_MOVE, 1000, 155);
        touch(MotionEvent.ACTION_UP, 2000, 155);
        assertEquals("B", picker.getSelectText());
        assertEquals(Arrays.asList("B"), heard);
    }

    @Test
    public void aShortDragSnapsBackWithoutTellingTheListener() {
        touch(MotionEvent.ACTION_DOWN, 0, 200);
        // 10 px is well under one 44.8 px row.
        touch(MotionEvent.ACTION_MOVE, 1000, 190);
        touch(MotionEvent.ACTION_UP, 2000, 190);
        assertEquals("A", picker.getSelectText());
        assertEquals(0, heard.size());
    }

    private void touch(int action, long time, float y) {
        long base = SystemClock.uptimeMillis();
        // downTime and eventTime share the base, with eventTime time ms later. x stays at 50 and
        // metaState is 0.
        MotionEvent event = MotionEvent.obtain(base, base + time, action, 50, y, 0);
        picker.onTouchEvent(event);
        event.recycle();
    }
}
