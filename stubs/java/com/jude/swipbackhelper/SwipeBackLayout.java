/*
 * Stand-in for the jude swipe-back helper's layout, the type that
 * SwipeBackPage.getSwipeBackLayout() returns: keeps the gesture flag and the touch listener given
 * to it, nothing more (no View, no gesture).
 * Test hook: touchListener() gives that listener, to hand it the page's touch events.
 */
package com.jude.swipbackhelper;

import android.view.View;

public class SwipeBackLayout {
    private boolean enableGesture = true;
    private View.OnTouchListener touchListener;

    SwipeBackLayout() {
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    public View.OnTouchListener touchListener() {
        return touchListener;
    }
}
