/*
 * Handles the train info reply: stores its ids, start place, peak time and formatted end time in
 * the cached train, then opens MealMainActivity and closes the train screen without releasing the
 * cache.
 */
package com.fennemex.activity.meal;

import android.content.Intent;

import com.fennemex.base.BaseActivity;
import com.fennemex.model.bean.MealTrainInfoBean;
import com.fennemex.net.NetRequest;
import com.fennemex.utils.Utils;

import java.util.Date;

class MealTrainInfoCallback extends BaseActivity.LoadingCallback {
    final MealTrainActivity activity;

    MealTrainInfoCallback(MealTrainActivity activity){
        // LoadingCallback is an inner class of BaseActivity, so its constructor is invoked with
        // the activity as the enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onNetSuccess(NetRequest.RequestInfo info, Object response) {
        onTrainInfoLoaded(info, (MealTrainInfoBean) response);
    }

    public void onTrainInfoLoaded(NetRequest.RequestInfo info, MealTrainInfoBean bean) {
        MealTrainInfoBean.DataBeanX.DataBean data = bean.getData().getData();
        activity.manager.getTrain().setTrainId(data.getTraininfo_id());
        activity.manager.getTrain().setManagerId(data.getTraininfo_zhuren_id());
        activity.manager.getTrain().getStartSite().setSiteName(data.getStart_place());
        activity.manager.getTrain().setPeakTime(bean.getData().getFastigium());
        // end_time is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
        // since e.g. 1,700,000,000 s times 1000 would overflow an int.
        activity.manager.getTrain().setLastTime(
                Utils.getFormatString(
                        "yyyy-MM-dd HH:mm",
                        new Date(bean.getData().getData().getEnd_time() * 1000L))
        );
        activity.startActivity(new Intent(activity, MealMainActivity.class));
        activity.finishActivity();
    }

    @Override
    public void onNetFailure(int code, String msg) {

    }
}
