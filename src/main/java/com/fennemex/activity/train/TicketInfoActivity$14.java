package com.fennemex.activity.train;

import com.google.common.collect.Lists;
import com.fennemex.base.BaseActivity;
import com.fennemex.model.bean.PassengerInfoBean;
import com.fennemex.model.view.TrainViewModel;
import com.fennemex.net.NetRequest;

import java.util.List;

/**
 * Passenger list callback. A null or empty list leaves both lists untouched. Otherwise any earlier
 * selection is dropped and every passenger becomes a candidate.
 */
class TicketInfoActivity$14 extends BaseActivity.LoadingCallback {

    final TicketInfoActivity activity;

    TicketInfoActivity$14(TicketInfoActivity activity) {
        // Qualified superclass constructor call, needed because LoadingCallback is an inner class
        // of BaseActivity.
        activity.super();
        this.activity = activity;
    }

    public void handleSuccess(NetRequest.RequestInfo requestInfo, PassengerInfoBean passengerInfoBean) {
        List<PassengerInfoBean.DataBean.PassengersBean> list = passengerInfoBean.getData().getPassengers();
        if (list == null || list.isEmpty()) {
            return;
        }
        activity.selectedAdapter.setItems(Lists.<TrainViewModel.Passenger>newArrayList());
        activity.candidateAdapter.setItems(activity.trainManager.buildPassengers(list));
    }

    @Override
    public void onNetFailure(int i, String s) {
    }

    @Override
    public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object obj) {
        handleSuccess(requestInfo, (PassengerInfoBean) obj);
    }
}
