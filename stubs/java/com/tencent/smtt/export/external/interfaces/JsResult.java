/*
 * Stand-in for the Tencent X5 JavaScript dialog result
 * (com.tencent.smtt.export.external.interfaces.JsResult), which no registry serves here: hands the
 * answer on to the android.webkit.JsResult that the page waits on.
 */
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
