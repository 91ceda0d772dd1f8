/*
 * Shows the amount due for a train ticket order and starts payment for it. The order id and price
 * come from intent extras, and the screen closes if either is empty or the price formats to "0". A
 * pay button posts to the pay endpoint for the chosen way and order number; for "ali" the returned
 * JSON's data field is handed to the Alipay SDK on a background thread. Both the network callback
 * and the payment thread report to the UI through resultHandler: 1 shows success and closes, 2
 * shows failure, and any other value shows an error toast.
 */
package com.fennemex.activity.train;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.yolanda.nohttp.RequestMethod;
import com.fennemex.R;
import com.fennemex.binding.PayWayBinding;
import com.fennemex.net.NetRequest;
import com.fennemex.net.UrlFormatter;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *  火车票支付方式
 */
public class PayWayActivity extends BaseActivity {

  private PayWayBinding binding;
  private String orderId;

  /**
   * The Handler is created while the activity is built on the main thread, so handleMessage and
   * its toasts run there even when the payment thread posts the message.
   */
  Handler resultHandler = new Handler() {
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        toast(PayWayActivity.this, "付款成功");
        finish();
      } else if (msg.what == 2){
        toast(PayWayActivity.this, "支付失败");
      } else {
        toast(PayWayActivity.this, "支付异常");
      }
    };
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_way);
    initOrderInfo();
  }

  private void initOrderInfo() {
    setTitle(this, "选择付款方式", true);
    orderId = getIntent().getStringExtra("order_id");
    try {
      String price = getIntent().getStringExtra("price");
      // A price such as "0" or one that formats to "0" counts as a bad order, the same as a
      // missing order id or price.
      if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(price) || Utils.getPriceFormat(price).equals("0")) {
        toast(this, "订单异常关闭");
        finish();
      }
      // The price is shown in the form returned by Utils.getPriceFormat.
      binding.setPrice(Utils.getPriceFormat(price));
    } catch (Exception e) {
      Log.e("PayWayActivity--", e.getMessage()+"\n"+Utils.callMethodAndLine());
      toast(this, "订单异常关闭");
      finish();
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()){
      case R.id.pay_ali:
        // The way string fills the {way} slot of the pay URL.
        requestPayment("ali");
        break;
      case R.id.pay_wx:
        requestPayment("weixin");
        break;
    }
  }

  private void requestPayment(final String way){
    // The request carries the access token header and no parameters, and is sent as POST to a URL
    // whose {way} and {order_no} slots are filled with the way and orderId.
    new NetRequest<JSONObject>(){
      @Override
      public HashMap<String, String> addHeader(HashMap<String, String> params) {
        params.put("access_token", MainApplication.getUserInfo().getToken());
        return params;
      }

      @Override public HashMap<String, Object> getParams(HashMap<String, Object> params) {
        return null;
      }
    }.requestJsonObject(UrlFormatter.formatUrl("https://api.ticket-service.example/v1/order/pay/train/ticket/{way}/{order_no}",
        way, orderId), RequestMethod.POST, false, new LoadingCallback() {
      @Override public void onNetSuccess(NetRequest.RequestInfo info, Object res) {
        handleSuccess(info, (JSONObject)res);
      }

      public void handleSuccess(NetRequest.RequestInfo info, JSONObject order) {
        // A null request info is treated as a failure.
        if (info != null) {
          switch (way){
            case "ali":
              launchAlipay(order);
              break;
            case "wx":
              break;
          }
        } else {
          onNetFailure(null);
        }
      }

      @Override public void onNetFailure(int code, String msg) {
        // Code -1 falls to the handler's last branch, which shows the "支付异常" toast.
        resultHandler.sendEmptyMessage(-1);
      }
    });
  }

  private void launchAlipay(final JSONObject order) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on this new thread, not the
        // main thread.
        PayTask payTask = new PayTask(PayWayActivity.this);
        String orderInfo = order.optString("data");
        // Without a data string there is nothing to pay, so -1 reports an error.
        if (TextUtils.isEmpty(orderInfo)) {
          resultHandler.sendEmptyMessage(-1);
        } else {
          AliPayResult result = new AliPayResult(payTask.pay(orderInfo, true));
          // Only status "9000" counts as success and sends 1; any other status sends 2.
          if (result.getResultStatus().equals("9000")){ //成功
            resultHandler.sendEmptyMessage(1);
          } else {  //失败
            resultHandler.sendEmptyMessage(2);
          }
        }
      }
    }).start();
  }

  @Override public void finish() {
    // Result code 18 is set whenever this screen closes, whatever the payment outcome.
    setResult(18);
    super.finish();
  }

  /* 自定义的一个支付结果解析类 */
  public static class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public String getResultStatus() {
      return resultStatus;
    }

    /**
     * The raw string holds key={value} segments separated by ";". Each segment is checked against
     * all three key prefixes, and a null or empty input leaves every field null.
     */
    public AliPayResult(String rawResult) {
      if (TextUtils.isEmpty(rawResult)) {
        return;
      }
      String[] resultParams = rawResult.split(";");
      for (String resultParam : resultParams) {
        if (resultParam.startsWith("resultStatus")) {
          resultStatus = getValue(resultParam, "resultStatus");
        }
        if (resultParam.startsWith("result")) {
          result = getValue(resultParam, "result");
        }
        if (resultParam.startsWith("memo")) {
          memo = getValue(resultParam, "memo");
        }
      }
    }

    @Override
    public String toString() {
      // The string is rebuilt in the same key={value} form, separated by ";".
      return "resultStatus={" + resultStatus + "};memo={" + memo + "};result=" + "{" + result + "}";
    }

    private String getValue(String content, String key) {
      String prefix = key + "={";
      int prefixIndex = content.indexOf(prefix);
      // For "resultStatus={9000}", prefix is "resultStatus={" with length 14 and prefixIndex is 0,
      // so the substring from 14 to the last "}" is "9000".
      return content.substring(prefix.length() + prefixIndex, content.lastIndexOf("}"));
    }
  }
}
