package com.fennemex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fennemex.activity.other.UniversalWebActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The web screens (UniversalWebActivity and those extending it). Under Robolectric the webkit view
 * inside the X5 stand-in loads no page and runs no script: tests read the URL it was given, fetch
 * that page from the server stand-in, and call the screen's bridge as the page's script would.
 */
public final class Web {
    private Web() {
    }

    /** The webkit view inside the screen's X5 web view. */
    public static WebView webkit(UniversalWebActivity screen) {
        // Relies on the X5 view's first child being the platform WebView; otherwise the cast
        // throws.
        return (WebView) ((ViewGroup) screen.getBinding().webView).getChildAt(0);
    }

    /** The URL the screen's web view last loaded. */
    public static String loaded(UniversalWebActivity screen) {
        return shadowOf(webkit(screen)).getLastLoadedUrl();
    }

    /** The object the screen gave its pages as window.JavaScriptInterface. */
    public static <T> T bridge(UniversalWebActivity screen, Class<T> type) {
        // A wrong type throws ClassCastException, and no interface under that name gives null.
        return type.cast(shadowOf(webkit(screen)).getJavascriptInterface("JavaScriptInterface"));
    }

    /** The HTML the server stand-in answers for the URL's path and query, as the web view would get it. */
    public static String page(Server server, String url) throws IOException {
        Uri uri = Uri.parse(url);
        URL local = new URL("http://127.0.0.1:" + server.stub.port() + uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = local.openStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        }
        // Decoded as UTF-8 whatever charset the response names.
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
