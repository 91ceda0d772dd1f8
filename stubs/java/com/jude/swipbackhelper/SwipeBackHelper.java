/*
 * Stand-in for the jude swipe-back helper (com.jude.swipbackhelper), which no registry serves
 * here. It only keeps one page per activity, whose layout keeps the gesture flag and touch
 * listener given to it; there is no swipe gesture.
 * getCurrentPage(activity) gives the activity's page (made on first use), onCreate(activity)
 * makes it, onPostCreate(activity) does nothing, onDestroy(activity) forgets it.
 */
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class SwipeBackHelper {
    private static final Map<Activity, SwipeBackPage> pages = new WeakHashMap<Activity, SwipeBackPage>();

    public static synchronized SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = pages.get(activity);
        // Made on demand here; jude's helper throws instead when onCreate(activity) was not called
        // first.
        if (page == null) {
            page = new SwipeBackPage();
            pages.put(activity, page);
        }
        return page;
    }

    public static void onCreate(Activity activity) {
        getCurrentPage(activity);
    }

    public static void onPostCreate(Activity activity) {
    }

    public static synchronized void onDestroy(Activity activity) {
        pages.remove(activity);
    }
}
