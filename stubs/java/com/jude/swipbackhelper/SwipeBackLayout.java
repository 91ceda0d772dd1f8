/*
 * Stand-in for the jude swipe-back helper's layout, the type that c_2.c() returns: keeps the
 * gesture flag and the touch listener given to it, nothing more (no View, no gesture).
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
}
