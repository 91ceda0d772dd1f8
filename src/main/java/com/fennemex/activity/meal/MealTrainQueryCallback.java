/*
 * Handles the station query for the entered train number: on success it stores the stations,
 * enables the later steps and opens MealSiteActivity; on failure it clears the number and disables
 * those steps.
 */
package com.fennemex.activity.meal;

import android.content.Intent;

import com.fennemex.base.BaseActivity;
import com.fennemex.model.bean.MealTrainBean;
import com.fennemex.net.NetRequest;

class MealTrainQueryCallback extends BaseActivity.LoadingCallback {
    final MealTrainActivity activity;

    MealTrainQueryCallback(MealTrainActivity activity){
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onNetSuccess(NetRequest.RequestInfo info, Object response) {
        onTrainLoaded(info, (MealTrainBean) response);
    }

    public void onTrainLoaded(NetRequest.RequestInfo info, MealTrainBean data) {
        // Selections from a previous train are dropped before the new station list is stored.
        activity.resetSelection();
        activity.binding.getTrain().setTrainInfo(data.getData().getTrainstartinfo());
        activity.binding.getTrain().setCanClick(true);
        activity.startActivity(new Intent(activity, MealSiteActivity.class));
        // A single departure time is applied at once along with its cars, while several times set
        // the check flag so the user chooses.
        String[] results = activity.manager.parseTrains(data.getData().getTrain_time());

        if (results != null && results.length == 1) {
            activity.binding.getTrain().setShowTime(results[0]);
            activity.applyCarChoices(activity.manager.filterTrains(results[0]));
        } else {
            activity.binding.setShowCheck(true);
        }
    }

    @Override
    public void onNetFailure(int code, String msg) {
        activity.toast(activity, "列车查询失败");
        activity.binding.getTrain().setCanClick(false);
        activity.binding.getTrain().setTrainNum("");
    }

    @Override
    public void onNetFinish() {
        super.onNetFinish();
        // Closes the number dialog once the request is done.
        activity.inputDialog.dismiss();
    }
}
