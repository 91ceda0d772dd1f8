/*
 * Shows the user's order pages in a web view and lets those pages call back into the app. loadPage
 * picks the order list or a details page from the "type" and "order_id" extras and adds the access
 * token as query parameters. The page then drives the app through the methods of OrderWebJsBridge,
 * registered under the name "JavaScriptInterface". Payment is handed to PayWayActivity, and the
 * page reloads whenever the screen resumes and again when that screen returns result code 18.
 */
package com.fennemex.activity.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.PayTask;
import com.google.common.collect.Maps;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.yolanda.nohttp.RequestMethod;
import com.fennemex.activity.train.PayWayActivity;
import com.fennemex.activity.train.TicketActivity;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.UniversalWebViewBinding;
import com.fennemex.net.NetRequest;
import com.fennemex.net.UrlFormatter;
import com.fennemex.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderWebActivity extends UniversalWebActivity {

    private UniversalWebViewBinding binding;
    /**
     * 8 selects order details and 9 dining order details; any other value, like an empty order id,
     * leaves the list page. A missing extra counts as 8.
     */
    private int orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getBinding();
        initSwipeBack(this);
    }

    @Override
    public void configureWebView(WebView webView, WebSettings webSettings) {
        super.configureWebView(webView, webSettings);
        webView.addJavascriptInterface(new OrderWebJsBridge(), "JavaScriptInterface");
    }

    @Override
    public void loadPage(WebView webView) {
        setTitle(this, "我的订单", true);

        orderType = getIntent().getIntExtra("type", 8);
        loadOrderUrl(webView, getIntent().getStringExtra("order_id"));
    }

    @Override
    public void refreshData(boolean initial) {
        MainApplication.getInstance().openAfterLogin(this, null);
    }

    private void loadOrderUrl(WebView webView, String orderId) {
        String url = "https://api.app.example/web/order/list";
        // The token always goes into the query; order_no is added only for a details page.
        HashMap params = Maps.newHashMap();
        params.put("access_token", MainApplication.getUserInfo().getToken());
        switch (orderType) {
            case 8:
                if (!TextUtils.isEmpty(orderId)) {
                    params.put("order_no", orderId);
                    url = "https://api.app.example/web/order/details";
                    url += NetRequest.QueryBuilder.toQueryString(params);
                }
                break;
            case 9:
                if (!TextUtils.isEmpty(orderId)) {
                    params.put("order_no", orderId);
                    url = "https://api.app.example/web/order/dining/details";
                    url += NetRequest.QueryBuilder.toQueryString(params);
                }
                break;
        }
        // The URL still equals the list address only when no details branch ran, so the token
        // query is appended exactly once; for example type 9 with an empty order id loads the list
        // with only access_token.
        if (url.equals("https://api.app.example/web/order/list"))
            url += NetRequest.QueryBuilder.toQueryString(params);
        webView.loadUrl(url);
    }

    // Methods exposed to the page's JavaScript
    public class OrderWebJsBridge {

        /**
         * Receives payment outcomes from the worker thread: 1 shows success and closes the screen,
         * 2 shows failure, and any other code, such as -1 for an empty order string, shows the
         * error toast.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    toast(OrderWebActivity.this, "付款成功");
                    finish();
                } else if (msg.what == 2) {
                    toast(OrderWebActivity.this, "支付失败");
                } else {
                    toast(OrderWebActivity.this, "支付异常");
                }
            }
        };

        @JavascriptInterface
        public void againLogin() {
            // Stored user data is cleared before the login flow opens.
            MainApplication.getInstance().clearUserData();
            MainApplication.getInstance().openAfterLogin(OrderWebActivity.this, null);
        }

        @JavascriptInterface
        public void againTicket() {
            // TicketActivity is opened only when the caller passed isStart as true; the screen
            // closes either way.
            if (getIntent().getBooleanExtra("isStart", false))
                startActivity(new Intent(OrderWebActivity.this, TicketActivity.class));
            closeActivity();
        }

        @JavascriptInterface
        public void callUp(String tel) {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));
            startActivity(dialIntent);
        }

        @JavascriptInterface
        public void copyContent(String label, String content) {
            Utils.copyClipboard(OrderWebActivity.this, content, content);
            toast(OrderWebActivity.this, "已复制"+label+"到剪切板");
        }

        @JavascriptInterface
        public void navigation(String lat, String lon) {
            // NavigatorActivity reads the coordinates as doubles
            double latitude, longitude;
            try {
                latitude = Double.parseDouble(lat);
                longitude = Double.parseDouble(lon);
            } catch (NumberFormatException | NullPointerException e) {
                // Text that is not a number, or null, becomes -1, which NavigatorActivity refuses
                // with a toast before closing.
                latitude = -1;
                longitude = -1;
            }
            Intent intent = new Intent(OrderWebActivity.this, NavigatorActivity.class);
            intent.putExtra("latitude", latitude).putExtra("longitude", longitude);
            startActivity(intent);
        }

        @JavascriptInterface
        public void clickPay(String orderId, String money) {
            // Request code 18; onActivityResult reloads the page when the result code, not the
            // request code, is 18.
            startActivityForResult(new Intent(OrderWebActivity.this, PayWayActivity.class)
                    .putExtra("order_id", orderId).putExtra("price", money), 18);
        }


        private void payOrder(String orderNo) {
            // Asks the server to prepare a payment for orderNo, with the "ali" way filled into the
            // path template. The signed order string from the "result" field is then paid through
            // PayTask on a new thread, and the outcome reaches the handler as message 1 for status
            // "9000", 2 for any other status, and -1 when the string is empty.
            new NetRequest<JSONObject>() {

                @Override
                public HashMap<String, String> addHeader(HashMap<String, String> header) {
                    header.put("access_token", MainApplication.getUserInfo().getToken());
                    return header;
                }

                @Override
                public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                    return null;
                }
            }.requestJsonObject(UrlFormatter.formatUrl("https://api.app.example/v1/order/pay/train/ticket/{way}/{order_no}", "ali", orderNo), RequestMethod.POST, false, new BaseActivity.LoadingCallback() {
                @Override
                public void onNetSuccess(NetRequest.RequestInfo info, Object data) {
                    handleResponse(info, (JSONObject) data);
                }

                public void handleResponse(NetRequest.RequestInfo info, final JSONObject json) {
                    // A null request info is treated as a failure carrying the JSON's
                    // error_message.
                    if (info!=null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                PayTask aliPay = new PayTask(OrderWebActivity.this);
                                String orderInfo = json.optString("result");
                                if (TextUtils.isEmpty(orderInfo)) OrderWebJsBridge.this.handler.sendEmptyMessage(-1);
                                else {
                                    String resultStates = new PayWayActivity.AliPayResult(aliPay.pay(orderInfo, true)).getResultStatus();
                                    if (resultStates.equals("9000")) OrderWebJsBridge.this.handler.sendEmptyMessage(1);
                                    else OrderWebJsBridge.this.handler.sendEmptyMessage(2);
                                }
                            }
                        }).start();
                    } else onNetFailure(-1, json.optString("error_message"));
                }

                @Override
                public void onNetFailure(int code, String info) {
                    if (!TextUtils.isEmpty(info)) toast(OrderWebActivity.this, info);
                    else toast(OrderWebActivity.this, "支付异常");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so after result code 18 the page reloads here and
        // again in onResume.
        if (resultCode == 18) binding.webView.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so after payment or navigation the page shows the current
        // server state.
        binding.webView.reload();
    }
}
