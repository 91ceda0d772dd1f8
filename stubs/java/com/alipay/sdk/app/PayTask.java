/*
 * Stand-in for the Alipay SDK's PayTask, a billing service that is not rebuilt here. pay answers
 * unpaid, "resultStatus={6001};memo={};result={}", unless a test's own call to setNextResult gave
 * the raw result string for the next pay call only.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={};result={}";

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests: the raw result string that the next pay call returns. */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /**
     * Unlike the SDK, no payment screen opens, and orderInfo and showLoading are ignored.
     */
    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : UNPAID;
            nextResult = null;
            return result;
        }
    }
}
