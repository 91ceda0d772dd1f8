/*
 * Stand-in for the iFlytek speech SDK's class com.iflytek.cloud.i (name kept as the app calls
 * it), which no registry serves here. a(Context, "appid=…") is the SDK's set-up call; it keeps
 * nothing and reaches no service.
 */
package com.iflytek.cloud;

import android.content.Context;

public class i {
    private i() {
    }

    public static i a(Context context, String params) {
        return new i();
    }
}
