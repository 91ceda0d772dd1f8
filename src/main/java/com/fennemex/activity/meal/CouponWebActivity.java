/*
 * Shows the coupon web pages inside the shared web container. The launching intent's isGet flag
 * chooses between a subject page and the user's own coupon list. Both pages are authorised by
 * appending the current user's token to the URL. Pages can call back into the app through a bridge
 * registered as JavaScriptInterface, which can retitle the screen or send the user to log in
 * again.
 */
package com.fennemex.activity.meal;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.fennemex.activity.other.UniversalWebActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.UniversalWebViewBinding;
import com.fennemex.net.UrlFormatter;

public class CouponWebActivity extends UniversalWebActivity {
    private UniversalWebViewBinding binding;
    private boolean isGet;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = getBinding();
        initSwipeBack(this);
    }

    @Override
    public void configureWebView(WebView webView, WebSettings webSettings) {
        super.configureWebView(webView, webSettings);
        // The base configuration runs first, and then the bridge is added on top of it under the
        // name the pages call.
        webView.addJavascriptInterface(new JavascriptBridge(this), "JavaScriptInterface");
    }

    @Override
    public void loadPage(WebView webView) {
        // A missing extra defaults to false, so the own-coupon list is shown unless the caller
        // asks for the other page.
        isGet = getIntent().getBooleanExtra("isGet", false);
        String url;
        if (isGet) {
            setTitle(this, "获取优惠券", true);
            // The template's {id} slot is filled with "1" before the token query string is
            // appended.
            url = UrlFormatter.formatUrl("https://api.railmeal.example/v1/activity/web/subject/{id}", "1") +
                    "?access_token=" + MainApplication.getUserInfo().getToken();
        } else {
            setTitle(this, "我的优惠券", true);
            url = "https://api.railmeal.example/v1/activity/web/coupon/user?access_token=" +
                    MainApplication.getUserInfo().getToken();
        }
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whatever page the web view holds each time the activity returns to the
        // foreground.
        getBinding().webView.reload();
    }

    public class JavascriptBridge {
        private Context context;

        public JavascriptBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void setNativeTitle(String title) {
            // Lets the page replace the text of the native title bar.
            setNewTitle(title);
        }

        @JavascriptInterface
        public void againLogin() {
            // The stored user data is cleared before the login flow opens, and null is passed
            // instead of a follow-up intent.
            MainApplication.getInstance().clearUserData();
            MainApplication.getInstance().openAfterLogin(CouponWebActivity.this, null);
        }
    }
}
