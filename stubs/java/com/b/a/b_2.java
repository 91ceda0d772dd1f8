/*
 * Stand-in for the analytics class com.b.a.b_2 (obfuscated names kept as the app calls them),
 * which no registry serves here: every call is logged and does nothing else.
 */
package com.b.a;

import android.content.Context;
import android.util.Log;

public class b_2 {
    private static final String TAG = "b_2";

    public static void a(Context context, a_2 type) {
        Log.d(TAG, "a(" + context + ", " + type + ")");
    }

    public static void a(boolean flag) {
        Log.d(TAG, "a(" + flag + ")");
    }

    public static void a(Context context) {
        Log.d(TAG, "a(" + context + ")");
    }

    public static void b(Context context) {
        Log.d(TAG, "b(" + context + ")");
    }

    public static void a(Context context, Throwable error) {
        Log.d(TAG, "a(" + context + ", " + error + ")");
    }

    public enum a_2 {
        E_UM_NORMAL
    }
}
