package com.fennemex.activity.centre;

import com.fennemex.base.BaseActivity;
import com.fennemex.model.bean.PassengerInfoBean;
import com.fennemex.net.NetRequest;

import java.util.List;

class PassengerActivity$1 extends BaseActivity.LoadingCallback {
    final PassengerActivity activity;

    PassengerActivity$1(final PassengerActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onNetSuccess(final NetRequest.RequestInfo requestInfo, final Object o) {
        this.handlePassengers(requestInfo, (PassengerInfoBean) o);
    }

    public void handlePassengers(final NetRequest.RequestInfo requestInfo, final PassengerInfoBean passengerInfoBean) {
        this.activity.hintNotData();
        this.activity.binding.refreshLayout.setRefreshing(false);
        final List<PassengerInfoBean.DataBean.PassengersBean> passengers = passengerInfoBean.getData().getPassengers();
        if (passengers != null && !passengers.isEmpty()) {
            this.activity.adapter.setItems(passengers);
        } else {
            this.activity.adapter.clear();
        }
    }

    @Override
    public void onNetFailure(final int n, final String s) {
        this.activity.showNotData();
        this.activity.binding.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onNetFinish() {
        super.onNetFinish();
        if (this.activity.adapter.getItemCount() <= 0) {
            this.activity.showNotData("您还未添加任何乘客", false, this.activity.addButton);
        }
    }
}
