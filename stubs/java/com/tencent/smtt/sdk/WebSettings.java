/*
 * Stand-in for the Tencent X5 web settings (com.tencent.smtt.sdk.WebSettings), which no registry
 * serves here: hands each setting the app makes on to the android.webkit.WebSettings of the webkit
 * view inside the stand-in WebView.
 */
package com.tencent.smtt.sdk;

public class WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }
}
