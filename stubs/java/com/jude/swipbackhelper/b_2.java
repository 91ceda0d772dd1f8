/*
 * Stand-in for the jude swipe-back helper's class b_2 (name kept as the app calls it): a(activity)
 * gives the same page as SwipeBackHelper.a.
 */
package com.jude.swipbackhelper;

import android.app.Activity;

public class b_2 {
    public static c_2 a(Activity activity) {
        return SwipeBackHelper.a(activity);
    }
}
