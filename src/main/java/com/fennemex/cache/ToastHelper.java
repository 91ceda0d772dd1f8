/*
 * Puts up a brief pop-up message from anywhere, taking its context from the application's shared
 * instance.
 */
package com.fennemex.cache;

import android.widget.Toast;

import com.fennemex.base.MainApplication;

public class ToastHelper {
    /**
     * A short toast through the application context, for code that holds no Activity.
     */
    public static void toast(String msg) {
        Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
