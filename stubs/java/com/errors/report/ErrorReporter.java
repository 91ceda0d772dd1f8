/* Stand-in for the error reporter com.errors.report.ErrorReporter: logs the error, nothing else. */
package com.errors.report;

import android.content.Context;
import android.util.Log;

public class ErrorReporter {
    public static void reportError(Context context, Throwable error) {
        Log.e("ErrorReporter", String.valueOf(context), error);
    }
}
