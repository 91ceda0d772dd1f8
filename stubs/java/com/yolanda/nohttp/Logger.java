/* Stand-in for NoHttp's Logger: logs through android.util.Log while debug is on. */
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {
    private static boolean debug;
    private static String tag = "NoHttp";

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setTag(String logTag) {
        tag = logTag;
    }

    public static void e(Object message) {
        if (debug) Log.e(tag, String.valueOf(message));
    }
}
