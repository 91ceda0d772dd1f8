/*
 * Receives WeChat SDK callbacks and turns a successful authorization into an app login, with no
 * screen of its own. Intents go to the SDK, which calls onReq or onResp. Only an OK SendAuth
 * response with the expected state leads to doLogin; every other callback closes the activity.
 * doLogin posts the code with device details and a signature, stores the returned user in
 * MainApplication, then opens either phone binding or the pending activity. The activity finishes
 * when the request ends.
 */
package com.fennemex.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yolanda.nohttp.RequestMethod;
import com.fennemex.activity.main.BindWeChatActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.model.bean.UserLoginBean;
import com.fennemex.model.view.UserViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.net.ResponseCallback;

import java.util.Date;
import java.util.HashMap;

/**
 * 微信登录回调页 收到授权码后登录 无界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // 设置你申请的微信appid
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * onResp compares each response's state with this value. A response with any other state is
     * not logged in, and the activity closes.
     */
    public static final String WX_STATE = "wechat_login";

    private IWXAPI wxApi;

    /**
     * Creates and registers a new API object on every call; this activity calls it once, in
     * onCreate.
     */
    public static IWXAPI getWxApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        return api;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = getWxApi(this);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for a reused instance before the SDK reads the new intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // 只处理本应用发起的授权 其余直接关闭
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && WX_STATE.equals(((SendAuth.Resp) resp).state)) {
            doLogin(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void doLogin(final String code) {
        new NetRequest<UserLoginBean>() {

            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> raw) {
                // The sign is put last, since it is computed from the map as it stands at that
                // point.
                raw.put("access_device", MainApplication.getInstance().getMacAddress());
                raw.put("access_model", Build.MODEL);
                raw.put("appid", APP_ID);
                raw.put("code", code);
                // Milliseconds since the epoch.
                raw.put("timestamp", new Date().getTime());
                raw.put("sign", UserViewModel.Login.getWeChatSign(raw));

                return raw;
            }
        }.requestBean("https://api.railway.example/v1/authorize/app", RequestMethod.POST, true, new ResponseCallback() {
            @Override
            public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object data) {
                handleLoginResult(requestInfo, (UserLoginBean) data);
            }

            public void handleLoginResult(NetRequest.RequestInfo requestInfo, UserLoginBean data) {
                UserLoginBean.UserBean bean = data.getUser();
                // A missing user or an sso id of -1 counts as a failed login and is reported
                // through onNetFailure with the response's error message.
                if (bean != null && bean.getSso_id() != -1) {
                    // The sso id comes from the response itself; the face, name and mobile come
                    // from its user object.
                    MainApplication.getUserInfo()
                            .setSsoId(data.getSso_id())
                            .setFaceUrl(data.getUser().getHead_img_url())
                            .setName(data.getUser().getNick_name())
                            .setMobile(bean.getMobile())
                            .setToken(data.getAccess_token())
                            .setRefreshToken(data.getRefresh_token());

                    String mobile = bean.getMobile();
                    // 未绑定手机号的微信账号先去绑定
                    if (TextUtils.isEmpty(mobile)) {
                        startActivity(new Intent(WXEntryActivity.this, BindWeChatActivity.class));
                    } else {
                        // Only a user with a mobile number has it cached and is sent on to the
                        // pending activity, with a success toast.
                        MainApplication.getCache().put("mobile", mobile);
                        MainApplication.getInstance().startPendingActivity(WXEntryActivity.this);
                        Toast.makeText(WXEntryActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    onNetFailure(-1, data.getError_message());
                }
            }

            @Override
            public void onNetFailure(int statusCode, String message) {
                // Shows the response's message when there is one, otherwise a generic failure
                // toast.
                if (!TextUtils.isEmpty(message)) Toast.makeText(WXEntryActivity.this, message, Toast.LENGTH_SHORT).show();
                else Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetFinish() {
                // Closes this screen when the request finishes; any screen started above stays
                // open.
                finish();
            }
        });
    }
}
