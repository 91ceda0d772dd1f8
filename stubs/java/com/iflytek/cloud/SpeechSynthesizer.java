/*
 * Stand-in for the iFlytek speech SDK's synthesizer SpeechSynthesizer, which no registry serves
 * here. It speaks nothing: createSynthesizer(Context, InitListener) makes one and reports
 * onInit(0); startSpeaking(text, listener) hands the text on to the listener's onSpeakBegin,
 * onBufferProgress(100, 0, length, text), onSpeakProgress(100, 0, length) and onCompleted(null).
 * Callbacks come on the main thread; stopSpeaking() and destroy() drop those not yet delivered.
 * Test hook: spokenTexts holds every text given to startSpeaking, in order (a test may clear it).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeechSynthesizer {
    public static final List<String> spokenTexts = new CopyOnWriteArrayList<String>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechSynthesizer() {
    }

    /** Makes a synthesizer; the listener is told onInit(0). */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(0);
            }
        });
        return synthesizer;
    }

    /** Sets a parameter ("params" with null clears them); nothing here reads them. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Speaks the text: hands it on to the listener's callbacks, returns 0 (no error). */
    public int startSpeaking(final String text, final SynthesizerListener listener) {
        spokenTexts.add(text);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // One burst at 100 percent; the iFlytek synthesizer reports buffer and speak
                // progress many times while audio is made and played.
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
    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Releases the synthesizer. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
