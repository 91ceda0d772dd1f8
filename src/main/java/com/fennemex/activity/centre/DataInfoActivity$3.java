package com.fennemex.activity.centre;

import com.bumptech.glide.Glide;
import com.fennemex.R;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.net.NetRequest;

import org.json.JSONObject;

class DataInfoActivity$3 extends BaseActivity.LoadingCallback {
    final DataInfoActivity activity;

    DataInfoActivity$3(final DataInfoActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onNetSuccess(final NetRequest.RequestInfo requestInfo, final Object o) {
        this.handleAvatarSuccess(requestInfo, (JSONObject) o);
    }

    public void handleAvatarSuccess(final NetRequest.RequestInfo requestInfo, final JSONObject jsonObject) {
        this.activity.toast(this.activity, this.activity.actionText + "信息成功");
        MainApplication.getUserInfo().setFaceUrl(jsonObject.optString("head_img_url"));
        Glide.with(this.activity).load(this.activity.avatarFile).placeholder(this.activity.getResources().getDrawable(R.drawable.add_image)).into(this.activity.binding.faceImage);
        this.activity.closeActivity();
    }

    @Override
    public void onNetFailure(final int n, final String s) {
        this.activity.avatarFile = null;
        this.activity.binding.faceImage.setImageDrawable(null);
        this.activity.toast(this.activity, this.activity.actionText + "信息失败");
    }
}
