/*
 * Stand-in for the jude swipe-back helper's page c_2 (name kept as the app calls it): c() gives
 * its layout.
 */
package com.jude.swipbackhelper;

public class c_2 {
    private final SwipeBackLayout layout = new SwipeBackLayout();

    c_2() {
    }

    public SwipeBackLayout c() {
        return layout;
    }
}
