/*
 * Stand-in for the Tencent X5 set-up (com.tencent.smtt.sdk.QbSdk), which no registry serves here.
 * The stand-in WebView uses Android's own webkit view, so there is nothing to set up.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    /** The type of the second argument, which the app passes as null. */
    public interface PreInitCallback {
    }

    /**
     * Empty, unlike X5's QbSdk, which loads its core in the background and reports through the
     * callback.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
    }
}
