package com.fennemex.activity.train;

import android.content.Intent;

import com.fennemex.activity.other.OrderWebActivity;
import com.fennemex.base.BaseActivity;
import com.fennemex.net.NetRequest;

import org.json.JSONObject;

/**
 * Order submit callback. A non-null reply opens the order page with the returned order number and
 * then resets the shared ticket data. A null reply is reported as a failure.
 */
class TicketInfoActivity$6 extends BaseActivity.LoadingCallback {

	final TicketInfoActivity activity;

	TicketInfoActivity$6(TicketInfoActivity activity) {
		activity.super();
		this.activity = activity;
	}

	public void handleSuccess(NetRequest.RequestInfo requestInfo, JSONObject obj) {
		if(obj != null) {
			String str = obj.optString("order_no");
			Intent intent = new Intent(activity, OrderWebActivity.class);
			intent.putExtra("isStart", true);
			intent.putExtra("type", 8);
			intent.putExtra("order_id", str);
			activity.startActivityForResult(intent, 0);
			activity.trainManager.reset();
		} else {
			onNetFailure(null);
		}
	}

	@Override
	public void onNetFailure(int i, String s) {
		activity.toast(activity, "订单提交失败");
	}

	@Override
	public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object obj) {
		handleSuccess(requestInfo, (JSONObject) obj);
	}
}
