/*
 * Lists trains between the chosen stations on the chosen date. The query takes two requests: the
 * first returns a c_url path, and loadTrainList appends the date and station codes from the shared
 * TicketDataManager info and fetches the trains, which the manager converts for the adapter.
 * onResume runs the query and registers a date listener so a date change reruns it; onPause
 * removes the listener. Tapping a train stores it on the shared info and opens TicketSeatActivity.
 */
package com.fennemex.activity.train;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fennemex.R;
import com.fennemex.adapter.UniversalAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.binding.ActivityTicketQueryBinding;
import com.fennemex.cache.TicketDataManager;
import com.fennemex.model.bean.TicketQueryBean;
import com.fennemex.model.view.TrainViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.net.ResponseCallback;
import com.fennemex.net.SslFactory;
import com.fennemex.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class TicketQueryActivity extends BaseActivity {
	private ActivityTicketQueryBinding binding;
	private TicketDataManager trainManager;
	private UniversalAdapter<TrainViewModel.Train> trainAdapter;
	private SSLSocketFactory sslSocketFactory;
	private TrainViewModel.DateCal dateCal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_ticket_query);

		initViews();
	}

	private void initViews() {
		setTitle(this, "选择车次", true);
		/*    车票数据管理员    */
		trainManager = TicketDataManager.bindInstance(this);
		// With no start station code set, the shared state is reset before its date calendar is
		// read.
		if (TextUtils.isEmpty(trainManager.getInfo().getShowStart().get("code"))) {
			trainManager.reset();
		}
		this.dateCal = trainManager.getInfo().getDateCal();
		binding.headerTrainTimeTheme.setDateCal(dateCal);

		/*    证书工厂    */
		try {
			// Both requests use this socket factory built from a certificate in the app assets; on
			// failure it is only logged and the field stays null.
			sslSocketFactory = SslFactory.createSocketFactory(getAssets().open("srca_12306.cer"));
		} catch (Exception e) {
			Log.e("TicketQueryActivity--", e.getMessage() + "\n" + Utils.callMethodAndLine());
		}

		/*    车次    */
		// 77 is the generated data binding variable id
		this.trainAdapter = new UniversalAdapter<>(R.layout.item_train_select, 77);
		binding.list.setDefaultDivider();
		binding.list.setAdapter(trainAdapter);
		// The activity itself handles item clicks through onItemClick below.
		binding.list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(View v, int position) {
		// The chosen train goes into the shared info, where the next screen reads it.
		trainManager.getInfo().setTrain(trainAdapter.getItem(position));
		startActivity(new Intent(TicketQueryActivity.this, TicketSeatActivity.class));
	}

	private void queryLeftTickets() {
		NetRequest<JSONObject> request = new NetRequest<JSONObject>(sslSocketFactory) {
			@Override
			public HashMap<String, Object> getParams(HashMap<String, Object> params) {
				return null;
			}
		};

		request.requestJsonObject("https://kyfw.12306.cn/otn/leftTicket/query", new ResponseCallback() {
			@Override
			public void onNetStart() {
				// Loading shows when the first request starts and hides on its failure or when the
				// second request finishes.
				showLoading();
			}

			@Override
			public void onNetFailure(int what, String error) {
				hideLoading();
				showNotData();
			}

			@Override
			public void onNetSuccess(NetRequest.RequestInfo info, Object data) {
				handleSuccess(info, (JSONObject) data);
			}

			public void handleSuccess(NetRequest.RequestInfo info, JSONObject data) {
				// The path from c_url is appended to the base address and becomes the second
				// request's address.
				loadTrainList("https://kyfw.12306.cn/otn/" + data.optString("c_url"));
			}
		});
	}

	private void loadTrainList(String url) {
		final TrainViewModel.Info info = trainManager.getInfo();
		// The date and the start and end station codes come from the shared info at call time.
		url = url + "?leftTicketDTO.train_date=" + info.getShowDate().get("date") +
				"&leftTicketDTO.from_station=" + info.getShowStart().get("code") +
				"&leftTicketDTO.to_station=" + info.getShowFinish().get("code") +
				"&purpose_codes=ADULT";

		NetRequest<TicketQueryBean> request = new NetRequest<TicketQueryBean>(sslSocketFactory) {
			@Override
			public HashMap<String, Object> getParams(HashMap<String, Object> params) {
				return null;
			}
		};
		request.requestBean(url, new ResponseCallback() {

			@Override
			public void onNetFinish() {
				hideLoading();
			}

			@Override
			public void onNetFailure(int what, String error) {
				showNotData();
			}

			@Override
			public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object data) {
				handleSuccess(requestInfo, (TicketQueryBean) data);
			}

			public void handleSuccess(NetRequest.RequestInfo requestInfo, TicketQueryBean data) {
				// A null or empty reply shows a no-data message naming both stations and leaves
				// the previous train rows in the adapter.
				if (data == null || data.getData() == null || data.getData().isEmpty()) {
					showNotData("查询不到 <font color='#ff0000'>" + info.getShowStart().get("site") +
							"</font> 到 <font color='#ff0000'>" + info.getShowFinish().get("site") +
							"</font> 的车次信息<br />请选择其他站点查询", true);
					return;
				}

				hintNotData();
				trainAdapter.setItems(trainManager.buildTrains(data.getData()));
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every click opens the date picker with request code 23.
		startActivityForResult(new Intent(this, TicketDateActivity.class), 23);
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 23 carries a yyyy-MM-dd date; it is parsed into a Calendar and set on the shared
		// info, and an empty date changes nothing.
		if (resultCode == 23) {
			String date = data.getStringExtra("date");
			if (!TextUtils.isEmpty(date)) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(Utils.getFormatDate("yyyy-MM-dd", date));
				trainManager.getInfo().setDateCalender(calendar);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so returning from the seat or date screens queries again.
		queryLeftTickets();
		trainManager.getInfo().getDateCal().addDateListener(dateListener);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Removed on pause so date changes while this screen is hidden trigger no query.
		trainManager.getInfo().getDateCal().removeDateListener(dateListener);
	}

	@Override
	public void refreshData(boolean needLogin) {
		// Queries again only when needLogin is true.
		if (needLogin) {
			queryLeftTickets();
		}
	}

	TrainViewModel.DateCal.OnDateListener dateListener = new TrainViewModel.DateCal.OnDateListener() {
		@Override
		public void onChange(Calendar calendar) {
			queryLeftTickets();
		}
	};
}
