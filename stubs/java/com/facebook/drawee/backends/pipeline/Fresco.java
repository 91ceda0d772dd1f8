/*
 * Stand-in for Fresco's start-up (com.facebook.drawee.backends.pipeline.Fresco). The served Fresco
 * 1.3.0 fails in initialize under Robolectric (SDK 35): its image pipeline needs
 * com.android.internal.util.Predicate, which Android no longer has. The app calls nothing else of
 * Fresco, so there is nothing to set up.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    /**
     * Empty: Fresco's own initialize sets up the image pipeline its views need.
     */
    public static void initialize(Context context) {
    }
}
