/*
 * Stand-in for the iFlytek speech SDK's SpeechUtility, which no registry serves here.
 * createUtility(Context, "appid=…") is the SDK's set-up call; it keeps nothing and reaches no
 * service.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
