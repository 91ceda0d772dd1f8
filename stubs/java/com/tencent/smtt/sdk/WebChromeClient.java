/*
 * Stand-in for the Tencent X5 browser client (com.tencent.smtt.sdk.WebChromeClient), which no
 * registry serves here: the callbacks the app overrides, called by the stand-in WebView from its
 * webkit client. By default the title is ignored and the JavaScript dialogs are left to webkit
 * (false: not handled here).
 */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        return false;
    }
}
