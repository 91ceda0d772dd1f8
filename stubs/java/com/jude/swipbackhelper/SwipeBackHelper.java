/*
 * Stand-in for the jude swipe-back helper (com.jude.swipbackhelper; obfuscated names kept as the
 * app calls them), which no registry serves here. It only keeps one page per activity, whose
 * layout keeps the gesture flag and touch listener given to it; there is no swipe gesture.
 * a(activity) gives the activity's page (made on first use), b(activity) makes it, c(activity)
 * does nothing, d(activity) forgets it.
 */
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class SwipeBackHelper {
    private static final Map<Activity, c_2> pages = new WeakHashMap<Activity, c_2>();

    public static synchronized c_2 a(Activity activity) {
        c_2 page = pages.get(activity);
        if (page == null) {
            page = new c_2();
            pages.put(activity, page);
        }
        return page;
    }

    public static void b(Activity activity) {
        a(activity);
    }

    public static void c(Activity activity) {
    }

    public static synchronized void d(Activity activity) {
        pages.remove(activity);
    }
}
