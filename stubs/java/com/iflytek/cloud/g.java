/*
 * Stand-in for the iFlytek speech SDK's synthesizer com.iflytek.cloud.g (names kept as the app
 * calls them), which no registry serves here. It speaks nothing: a(Context, a_2) makes one and
 * reports onInit(0); a(text, j) hands the text on to the listener's onSpeakBegin,
 * onBufferProgress(100, 0, length, text), onSpeakProgress(100, 0, length) and onCompleted(null).
 * Callbacks come on the main thread; b() and c() drop those not yet delivered.
 * Test hook: spokenTexts holds every text given to a(text, j), in order (a test may clear it).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class g {
    public static final List<String> spokenTexts = new CopyOnWriteArrayList<String>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private g() {
    }

    /** Makes a synthesizer; the listener is told onInit(0). */
    public static g a(Context context, final a_2 listener) {
        g synthesizer = new g();
        synthesizer.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(0);
            }
        });
        return synthesizer;
    }

    /** Sets a parameter ("params" with null clears them); nothing here reads them. */
    public boolean a(String key, String value) {
        return true;
    }

    /** Speaks the text: hands it on to the listener's callbacks, returns 0 (no error). */
    public int a(final String text, final j listener) {
        spokenTexts.add(text);
        handler.post(new Runnable() {
            @Override
            public void run() {
                int length = text.length();
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, length, text);
                listener.onSpeakProgress(100, 0, length);
                listener.onCompleted(null);
            }
        });
        return 0;
    }

    /** Stops speaking. */
    public void b() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Releases the synthesizer. */
    public void c() {
        handler.removeCallbacksAndMessages(null);
    }
}
