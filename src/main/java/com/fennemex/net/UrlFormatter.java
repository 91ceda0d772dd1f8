/*
 * Fills "{...}" placeholders left to right with params, e.g. "/u/{id}/p/{pid}" with "7","9" gives
 * "/u/7/p/9"; with too few placeholders the error is logged and the partly filled URL returned.
 */
package com.fennemex.net;

import android.util.Log;

import com.fennemex.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlFormatter {
    public static String formatUrl(String originalUrl, String... params) {
        try {
            for (int i = 0; i < params.length; i++) {
                originalUrl = originalUrl.replaceFirst(Pattern.quote(originalUrl.substring(originalUrl.indexOf("{"), originalUrl.indexOf("}") + 1)), Matcher.quoteReplacement(params[i]));
            }
            return originalUrl;
        } catch (Exception e) {
            Log.e("RequestUrl--", e.getMessage() + "\n" + Utils.callMethodAndLine());
        }
        return originalUrl;
    }
}
