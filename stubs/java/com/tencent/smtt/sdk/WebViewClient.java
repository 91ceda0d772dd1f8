/*
 * Stand-in for the Tencent X5 page client (com.tencent.smtt.sdk.WebViewClient), which no registry
 * serves here: the callbacks the app overrides, called by the stand-in WebView from its webkit
 * client. By default a link loads as webkit would load it and the page events do nothing.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
