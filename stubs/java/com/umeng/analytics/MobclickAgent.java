/*
 * Stand-in for the Umeng analytics class MobclickAgent, which no registry serves here: every call
 * is logged and does nothing else. a(boolean) is a switch the app turns on at start; its use does
 * not tell which of the SDK's switches it is, so it keeps the name the app calls.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.d(TAG, "setScenarioType(" + context + ", " + type + ")");
    }

    public static void a(boolean flag) {
        Log.d(TAG, "a(" + flag + ")");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause(" + context + ")");
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume(" + context + ")");
    }

    public static void reportError(Context context, Throwable error) {
        Log.d(TAG, "reportError(" + context + ", " + error + ")");
    }

    public enum EScenarioType {
        E_UM_NORMAL
    }
}
