/*
 * Checks ACache through its string reads. One store serves the application and is reached from an
 * activity too. Values read back by key, and ints read back as their decimal text. Entries expire
 * after the given seconds, and remove and clear both work.
 */
package com.fennemex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {
    private ACache cache;

    @Before
    public void setUp() {
        cache = ACache.get(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anActivityReachesTheApplicationsStoreAndValuesReadBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The activity's call must give the very instance the application's call gave, not an
        // equal copy.
        assertSame(cache, ACache.get(activity));
        cache.put("mobile", "13800138000");
        // The third argument is a lifetime in seconds, as anExpiredValueReadsNull shows with 1
        // second.
        cache.put("name", "张三", 60);
        assertEquals("13800138000", cache.getAsString("mobile"));
        assertEquals("张三", cache.getAsString("name"));
        // A key that was never stored reads null.
        assertNull(cache.getAsString("never"));
    }

    @Test
    public void anIntReadsBackAsItsText() {
        cache.put("uid", 12345, 86400);
        assertEquals(12345, Integer.parseInt(cache.getAsString("uid")));
    }

    @Test
    public void anExpiredValueReadsNull() throws InterruptedException {
        cache.put("token", "abc", 1);
        // 1100 ms outlasts the 1-second lifetime by 100 ms.
        Thread.sleep(1100);
        assertNull(cache.getAsString("token"));
    }

    @Test
    public void removeAndClear() {
        cache.put("a", "1");
        cache.put("b", "2");
        cache.remove("a");
        assertNull(cache.getAsString("a"));
        assertEquals("2", cache.getAsString("b"));
        cache.clear();
        assertNull(cache.getAsString("b"));
    }
}
