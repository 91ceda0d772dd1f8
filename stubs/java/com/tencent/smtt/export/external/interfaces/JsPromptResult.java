/*
 * Stand-in for the Tencent X5 JavaScript prompt result
 * (com.tencent.smtt.export.external.interfaces.JsPromptResult), which no registry serves here:
 * hands the answer on to the android.webkit.JsPromptResult that the page waits on.
 */
package com.tencent.smtt.export.external.interfaces;

public class JsPromptResult {
    private final android.webkit.JsPromptResult result;

    public JsPromptResult(android.webkit.JsPromptResult result) {
        this.result = result;
    }

    public void confirm(String value) {
        result.confirm(value);
    }

    public void cancel() {
        result.cancel();
    }
}
