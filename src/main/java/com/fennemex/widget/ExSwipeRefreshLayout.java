/*
 * A SwipeRefreshLayout with one addition, close(), which turns off the pull gesture and returns
 * whether it had been on, so a caller can restore that state later with setEnabled.
 */
package com.fennemex.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class ExSwipeRefreshLayout extends SwipeRefreshLayout {

    public ExSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns the pull gesture off; the spinner can still be shown with setRefreshing, and
     * setEnabled(true) turns the gesture back on.
     *
     * @return whether the gesture was on before
     */
    public boolean close() {
        boolean enabled = isEnabled();
        setEnabled(false);
        return enabled;
    }
}
