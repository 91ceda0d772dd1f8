/*
 * Stand-in for the jude swipe-back helper's page SwipeBackPage: getSwipeBackLayout() gives its
 * layout.
 */
package com.jude.swipbackhelper;

public class SwipeBackPage {
    private final SwipeBackLayout layout = new SwipeBackLayout();

    SwipeBackPage() {
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return layout;
    }
}
