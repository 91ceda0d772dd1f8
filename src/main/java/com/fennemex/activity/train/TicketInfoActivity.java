/*
 * Shows the booking screen for one chosen train. It reads shared trip state from
 * TicketDataManager, binds it to the layout, and fetches the user's passengers, the train's stops
 * and the insurance options. Passengers sit in two lists, chosen and candidate. A tap goes through
 * trainManager.togglePassenger, whose listener moves the passenger between the adapters, and a
 * long press opens GuestManageActivity, whose result onActivityResult applies by request and
 * result code. Submitting posts the chosen passengers with the current seat and insurance, then
 * opens the order page and resets the manager; finish() first collapses the detail or stop view.
 */
package com.fennemex.activity.train;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.yolanda.nohttp.RequestMethod;
import com.fennemex.R;
import com.fennemex.activity.other.GuestManageActivity;
import com.fennemex.activity.other.OrderWebActivity;
import com.fennemex.adapter.UniversalAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.ActivityTicketInfoBinding;
import com.fennemex.binding.StayInfoItemBinding;
import com.fennemex.cache.TicketDataManager;
import com.fennemex.model.bean.InsureBean;
import com.fennemex.model.bean.PassengerInfoBean;
import com.fennemex.model.bean.StayBean;
import com.fennemex.model.view.TrainViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.net.ResponseCallback;
import com.fennemex.net.UrlFormatter;
import com.fennemex.widget.ExRecyclerView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TicketInfoActivity extends BaseActivity {
    private ActivityTicketInfoBinding binding;
    /**
     * Set in initViews before any listener or request uses it; the static callback classes reach
     * it through their activity reference.
     */
    TicketDataManager trainManager;
    private TrainViewModel.Info trainInfo;
    private TrainViewModel.Detail detail;

    private UniversalAdapter<StayBean.DataBean.StayStationsBean> stayAdapter;
    /**
     * Chosen passengers, in the order they are sent as order_items; candidateAdapter holds the
     * rest, and taps move entries only through the manager listener set in bindListeners.
     */
    UniversalAdapter<TrainViewModel.Passenger> selectedAdapter;
    UniversalAdapter<TrainViewModel.Passenger> candidateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must exist before initViews, which binds models and adapters onto it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ticket_info);
        // initViews must run first: the listeners and the load callbacks all use the adapters and
        // trainManager it creates.
        initViews();
        bindListeners();

        loadPassengers();           // 加载乘客
        loadStayInfo();             // 加载经停站
        loadInsurance();            // 加载保险
    }

    private void initViews() {
        setTitle(this, "订票详情", true);
        /*    车票数据管理员    */
        trainManager = TicketDataManager.bindInstance(this);
        // trainInfo and detail are cached once here; later code keeps using this Detail object
        // even after finish() clears it from trainInfo.
        trainInfo = trainManager.getInfo();
        detail = trainInfo.getDetail();

        binding.setInfo(trainInfo);
        binding.trainStayBinding.setInfo(trainInfo);
        binding.trainDetailBinding.setDetail(detail);
        binding.headerTrainInfo.setTrain(trainInfo.getTrain());

        /*    经停站    */
        // 71 and 47 are generated data binding variable ids
        stayAdapter = new UniversalAdapter<StayBean.DataBean.StayStationsBean>(R.layout.item_stay_info, 71) {
            @Override
            public void bindItem(int position, ViewDataBinding binding, StayBean.DataBean.StayStationsBean item) {
                StayInfoItemBinding stayInfoItemBinding = (StayInfoItemBinding) binding;
                // Every stop row gets the same trip start and end site names, read from the
                // manager's current info each time a row binds.
                stayInfoItemBinding.setFromStation(trainManager.getInfo().getShowStart().get("site"));
                stayInfoItemBinding.setToStation(trainManager.getInfo().getShowFinish().get("site"));
            }
        };
        binding.trainStayBinding.stayList.setAdapter(stayAdapter);

        /*    乘客    */
        binding.selectList.setDefaultDivider();
        binding.notSelectList.setDefaultDivider(true);
        selectedAdapter = new UniversalAdapter<>(R.layout.item_train_guest, 47);
        candidateAdapter = new UniversalAdapter<>(R.layout.item_train_guest, 47);
        binding.selectList.setAdapter(selectedAdapter);
        binding.notSelectList.setAdapter(candidateAdapter);
    }

    private void bindListeners() {
        binding.notSelectList.setOnItemLongClickListener(new ExRecyclerView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View v, int position) {
                editGuest(false, position);
                return false;
            }
        });

        binding.selectList.setOnItemLongClickListener(new ExRecyclerView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View v, int position) {
                editGuest(true, position);
                return false;
            }
        });

        binding.notSelectList.setOnItemClickListener(new ExRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only asks the manager to flip the selection; the lists themselves change in the
                // PassengerSelectListener below.
                trainManager.togglePassenger(candidateAdapter.getItem(position));
            }
        });

        binding.selectList.setOnItemClickListener(new ExRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                trainManager.togglePassenger(selectedAdapter.getItem(position));
            }
        });

        trainManager.setListener(new TicketDataManager.PassengerSelectListener() {
            @Override
            public void onSelectChanged(boolean isSelect, TrainViewModel.Passenger passenger) {
                // true moves the passenger from candidates to chosen, false moves it back, so each
                // passenger is in one list at a time.
                if (isSelect) {
                    selectedAdapter.add(passenger);
                    candidateAdapter.remove(passenger);
                } else {
                    candidateAdapter.add(passenger);
                    selectedAdapter.remove(passenger);
                }
            }
        });

        // Tapping any stop closes the stop view and restores the booking title.
        binding.trainStayBinding.stayList.setOnItemClickListener(new ExRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Same reset as the back handling in finish() for an open stop view.
                setNewTitle("订票详情");
                trainInfo.setShowStayView(false);
            }
        });
    }

    // 加载乘客
    private void loadPassengers() {
        NetRequest<PassengerInfoBean> getPassengers = new NetRequest<PassengerInfoBean>() {
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                // The passenger list is keyed by the logged-in user's uid, sent as sso_id, with
                // the user's token as a header.
                params.put("sso_id", MainApplication.getUserInfo().getUid());
                return params;
            }

            @Override
            public HashMap<String, String> addHeader(HashMap<String, String> headers) {
                headers.put("access_token", MainApplication.getUserInfo().getToken());
                return headers;
            }
        };
        // LoadPassengersCallback handles the result. It empties the selected list and refills the
        // candidates.
        getPassengers.requestBean("https://api.ticket-service.example/v1/user/passenger", new LoadPassengersCallback(this));
    }

    /**
     * A static nested class holding its activity explicitly; activity.super() builds the inner
     * BaseActivity.LoadingCallback with that activity as its enclosing instance.
     */
    private static class LoadPassengersCallback extends BaseActivity.LoadingCallback {

        final TicketInfoActivity activity;

        LoadPassengersCallback(TicketInfoActivity activity) {
            activity.super();
            this.activity = activity;
        }

        public void handleSuccess(NetRequest.RequestInfo requestInfo, PassengerInfoBean passengerInfoBean) {
            List<PassengerInfoBean.DataBean.PassengersBean> list = passengerInfoBean.getData().getPassengers();
            // A null or empty list leaves both adapters untouched, so passengers already shown
            // stay.
            if (list == null || list.isEmpty()) {
                return;
            }
            // A non-empty reply clears the chosen list and replaces all candidates, so any
            // selection made before the reply drops out of view.
            activity.selectedAdapter.setItems(Lists.<TrainViewModel.Passenger>newArrayList());
            activity.candidateAdapter.setItems(activity.trainManager.buildPassengers(list));
        }

        @Override
        public void onNetFailure(int what, String error) {
        }

        @Override
        public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object data) {
            handleSuccess(requestInfo, (PassengerInfoBean) data);
        }
    }

    // 加载经停站信息
    private void loadStayInfo() {
        NetRequest<StayBean> getStay = new NetRequest<StayBean>() {
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                return null;
            }
        };

        // {train_no} is filled with the train code from the train's showTrain map; this runs at
        // create and again each time the stop view is opened.
        String url = UrlFormatter.formatUrl("https://api.ticket-service.example/v1/train/stay/{train_no}", trainInfo.getTrain().getShowTrain().get("train"));
        getStay.requestBean(url, new ResponseCallback() {
            @Override
            public void onNetFailure(int what, String error) {
            }

            @Override
            public void onNetSuccess(NetRequest.RequestInfo info, Object data) {
                handleSuccess(info, (StayBean) data);
            }

            public void handleSuccess(NetRequest.RequestInfo info, StayBean data) {
                // Replaces all stop rows with the reply's stay_stations.
                stayAdapter.setItems(data.getData().getStay_stations());
            }
        });
    }

    // 加载保险
    private void loadInsurance() {
        NetRequest<InsureBean> getInsurance = new NetRequest<InsureBean>() {
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                return null;
            }

            @Override
            public HashMap<String, String> addHeader(HashMap<String, String> headers) {
                headers.put("access_token", MainApplication.getUserInfo().getToken());
                return headers;
            }
        };

        getInsurance.requestBean("https://api.ticket-service.example/v1/train/insurance", new ResponseCallback() {
            @Override
            public void onNetFailure(int what, String error) {
            }

            @Override
            public void onNetSuccess(NetRequest.RequestInfo info, Object data) {
                handleSuccess(info, (InsureBean) data);
            }

            public void handleSuccess(NetRequest.RequestInfo info, InsureBean data) {
                // The converted list is stored on trainInfo, where the bound layout reads it.
                trainInfo.setInsureList(trainManager.buildInsurances(data.getData().getInsurances()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submitOrder();
                break;
            case R.id.add_passenger:
                Intent intent = new Intent(TicketInfoActivity.this, GuestManageActivity.class);
                // onActivityResult treats result code 5 as a new passenger, whichever request code
                // started the screen.
                startActivityForResult(intent, 5);
                overridePendingTransition(0, 0);
                break;
            case R.id.insure:
                startActivityForResult(new Intent(TicketInfoActivity.this, InsureActivity.class), 17);
                break;
            case R.id.detail_click:
                setNewTitle("订票详情");
                // Flips the detail panel; finish() closes it again before leaving.
                boolean detailView = detail.getShowDetailView().get();
                detail.setShowDetailView(!detailView);
                break;
            case R.id.train_stay_info:
                // Acts only while the stop view is hidden, so stops are reloaded once per opening,
                // not on repeated taps.
                if (!trainInfo.getShowStayView().get()) {
                    loadStayInfo();
                    setNewTitle("经停信息");
                    trainInfo.setShowStayView(true);
                }
                break;
        }
    }

    private void submitOrder() {
        NetRequest<JSONObject> request = new NetRequest<JSONObject>() {
            @Override
            public HashMap<String, String> addHeader(HashMap<String, String> headers) {
                headers.put("access_token", MainApplication.getUserInfo().getToken());
                return headers;
            }

            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                // The order comes from shared trip state: train code, start and end station codes,
                // date, chosen insurance code and the total from showTicket.
                params.put("uid", MainApplication.getUserInfo().getUid());
                params.put("station_train_code", trainInfo.getTrain().getShowTrain().get("train"));
                params.put("from_station_telecode", trainInfo.getShowStart().get("code"));
                params.put("to_station_telecode", trainInfo.getShowFinish().get("code"));
                // Every ticket in this order is sent as the fixed type ADULT.
                params.put("ticket_type", "ADULT");
                params.put("insurance_code", detail.getShowInsure().get("code"));
                params.put("train_date", trainInfo.getShowDate().get("date"));
                params.put("total_fee", detail.getShowTicket().get("total"));
                List<TrainViewModel.Passenger> passengers = selectedAdapter.getItems();

                // One item per chosen passenger, all with the same seat code; for chosen ids 3 and
                // 9 this gives two items, passenger_id "3" and "9", sharing one seat_code.
                List<ImmutableMap<String, String>> orderItems = Lists.newArrayList();
                // The id becomes a string by concatenation with "" because ImmutableMap.of here
                // takes only String values.
                for (TrainViewModel.Passenger passenger : passengers) {
                    orderItems.add(ImmutableMap.of(
                            "passenger_id", passenger.getPassengerId() + "",
                            "seat_code", detail.getShowTicket().get("code")
                    ));
                }
                params.put("order_items", orderItems);

                return params;
            }
        };
        // POST request. SubmitOrderCallback handles the reply.
        request.requestJsonObject("https://api.ticket-service.example/v1/order/ticket", RequestMethod.POST, true,
                new SubmitOrderCallback(this));
    }

    private static class SubmitOrderCallback extends BaseActivity.LoadingCallback {

        final TicketInfoActivity activity;

        SubmitOrderCallback(TicketInfoActivity activity) {
            activity.super();
            this.activity = activity;
        }

        public void handleSuccess(NetRequest.RequestInfo requestInfo, JSONObject reply) {
            if(reply != null) {
                // optString does not throw when order_no is absent.
                String orderNo = reply.optString("order_no");
                Intent intent = new Intent(activity, OrderWebActivity.class);
                intent.putExtra("isStart", true);
                intent.putExtra("type", 8);
                intent.putExtra("order_id", orderNo);
                activity.startActivityForResult(intent, 0);
                // Reset after launching the order page so the next booking starts from fresh
                // shared state.
                activity.trainManager.reset();
            } else {
                onNetFailure(null);
            }
        }

        @Override
        public void onNetFailure(int what, String error) {
            activity.toast(activity, "订单提交失败");
        }

        @Override
        public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object data) {
            handleSuccess(requestInfo, (JSONObject) data);
        }
    }

    /**
     * 编辑乘客
     */
    private void editGuest(boolean isSelected, int position) {
        TrainViewModel.Passenger passenger;
        int fromWhere;

        // Request code 24 marks the chosen list and 25 the candidates; onActivityResult uses it to
        // know which adapter the returned position indexes.
        if (isSelected) {       // 已选
            passenger = selectedAdapter.getItem(position);
            fromWhere = 24;
        } else {
            passenger = candidateAdapter.getItem(position);
            fromWhere = 25;
        }
        Intent intent = new Intent(TicketInfoActivity.this, GuestManageActivity.class);
        intent.putExtra("id", passenger.getPassengerId());
        intent.putExtra("name", passenger.getInfo().get("name"));
        intent.putExtra("type", passenger.getInfo().get("type"));
        intent.putExtra("ids", passenger.getInfo().get("no"));
        intent.putExtra("mobile", passenger.getInfo().get("mobile"));
        // The position must come back in the result; edit and delete ignore a result without it
        // (read as -1).
        intent.putExtra("position", position);
        startActivityForResult(intent, fromWhere);
    }

    /*    乘客新增、编辑、删除操作    */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 5: the new passenger is appended to the candidates, unselected.
        if (resultCode == 5) {          // 添加新乘客
            if (data != null) {
                candidateAdapter.add(passengerFromIntent(data));
            }
        } else if (resultCode == 6) {   // 编辑乘客
            if (data != null && data.getIntExtra("position", -1) != -1) {
                int position = data.getIntExtra("position", -1);
                TrainViewModel.Passenger pass = passengerFromIntent(data);
                if (requestCode == 24) {
                    // passengerFromIntent always marks the passenger unselected, so an edited
                    // chosen passenger is set selected again before it replaces its row.
                    selectedAdapter.replaceItem(position, pass.setSelect(true));
                } else if (requestCode == 25) {
                    candidateAdapter.replaceItem(position, pass);
                }
            }
        } else if (resultCode == 7) {   // 删除
            if (data != null && data.getIntExtra("position", -1) != -1) {
                int position = data.getIntExtra("position", -1);
                if (requestCode == 24) {
                    // A chosen passenger leaves the ticket count too.
                    detail.setTicketCount(detail.getTicketCount().get() - 1);
                    detail.setCanSubmit(detail.getTicketCount().get() > 0);
                    selectedAdapter.removeAt(position);
                } else if (requestCode == 25) {
                    // Deleting a candidate changes no count, since candidates are not part of the
                    // ticket.
                    candidateAdapter.removeAt(position);
                }
            }
        }
    }

    // 根据返回数据创建乘客信息
    private TrainViewModel.Passenger passengerFromIntent(Intent data) {
        // Builds a passenger tied to detail from the extras GuestManageActivity returns, with id
        // -1 when absent, always unselected.
        return new TrainViewModel.Passenger(detail, data.getIntExtra("id", -1))
                .setInfo(data.getStringExtra("name"), data.getStringExtra("type"),
                        data.getStringExtra("ids"), data.getStringExtra("mobile")).setSelect(false);
    }

    @Override
    public void finish() {
        // Each back press closes one layer: the detail panel first, then the stop view, and only
        // then the screen.
        if (detail.getShowDetailView().get()) {
            detail.setShowDetailView(false);
        } else if (trainInfo.getShowStayView().get()) {
            setNewTitle("订票详情");
            trainInfo.setShowStayView(false);
        } else {
            // Clears the detail from the shared info before leaving, so the next screen using the
            // manager does not see this one's detail.
            trainInfo.setDetail(null);
            super.finish();
        }
    }
}
