package com.fennemex.activity.centre;

import com.fennemex.base.BaseActivity;
import com.fennemex.model.bean.DataInfoBean;
import com.fennemex.net.NetRequest;

class DataInfoActivity$1 extends BaseActivity.LoadingCallback {
    final boolean submit;
    final DataInfoActivity activity;

    DataInfoActivity$1(final DataInfoActivity activity, final boolean submit) {
        activity.super();
        this.activity = activity;
        this.submit = submit;
    }

    @Override
    public void onNetSuccess(final NetRequest.RequestInfo requestInfo, final Object o) {
        this.handleProfileSuccess(requestInfo, (DataInfoBean) o);
    }

    public void handleProfileSuccess(final NetRequest.RequestInfo requestInfo, final DataInfoBean dataInfoBean) {
        if (this.submit) {
            this.activity.bindProfile(dataInfoBean);
            if (this.activity.avatarFile != null) {
                this.activity.uploadAvatar();
            } else {
                this.activity.toast(this.activity, this.activity.actionText + "信息成功");
                this.activity.closeActivity();
            }
        } else {
            this.activity.bindProfile(dataInfoBean);
        }
    }

    @Override
    public void onNetFailure(final int n, final String s) {
        if (this.submit) {
            this.activity.toast(this.activity, this.activity.actionText + "信息失败");
        }
    }
}
