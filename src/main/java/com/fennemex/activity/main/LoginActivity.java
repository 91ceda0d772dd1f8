/*
 * Signs a user in with phone and password, or starts the WeChat authorization flow. doLogin builds
 * a signed request from the bound view model. On a valid user it stores the session in
 * MainApplication.getUserInfo() and caches the mobile number. The user then goes on to the screen
 * that MainApplication holds as pending, or to DataInfoActivity when the account status is not
 * positive. That cached number pre-fills the phone field the next time initView runs. Every close
 * skips the exit animation through the finish() override.
 */
package com.fennemex.activity.main;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.yolanda.nohttp.RequestMethod;
import com.fennemex.R;
import com.fennemex.activity.centre.DataInfoActivity;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.LoginActivityBinding;
import com.fennemex.model.bean.UserLoginBean;
import com.fennemex.model.view.UserViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.utils.Utils;
import com.fennemex.utils.Validator;
import com.fennemex.wxapi.WXEntryActivity;

import java.util.Date;
import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    private LoginActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        initView();
    }

    private void initView() {
        setTitle(this, "用户登录", true);
        binding.setLogin(new UserViewModel.Login(UserViewModel.Login.Type.Login));

        // The cached mobile is the one doLogin stores after a successful login; the cursor
        // listener is attached only when a number was pre-filled.
        String mobile = MainApplication.getCache().getAsString("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            binding.getLogin().setPhone(mobile);
            binding.phoneInput.addTextChangedListener(this);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Moves the cursor to the end after every change, so a pre-filled 11-digit number leaves
        // the cursor at position 11 rather than at 0.
        binding.phoneInput.setSelection(s.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.trends:
                // Opens the same RegisterActivity as the register button but with isRegister set
                // to false. The login screen closes in both cases.
                startActivity(new Intent(this, RegisterActivity.class).putExtra("isRegister", false));
                finish();
                break;

            case R.id.login:
                // Same first-failure-wins order as in BindWeChatActivity, except that the last
                // check is for the password instead of an SMS code.
                if (TextUtils.isEmpty(binding.getLogin().getPhone())) {
                    toast(this, "手机号码不能为空");
                    binding.phoneInput.requestFocus();
                } else if (!Validator.validatePhone(binding.getLogin().getPhone())) {
                    toast(this, "手机号码格式不正确");
                    binding.phoneInput.requestFocus();
                } else if (TextUtils.isEmpty(binding.getLogin().getPwd())) {
                    toast(this, "请输入密码");
                } else {
                    doLogin();
                }
                break;

            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class).putExtra("isRegister", true));
                finish();
                break;

            case R.id.wechat:
                loginWithWeChat();
                break;
        }
    }

    private void doLogin() {
        new NetRequest<UserLoginBean>() {

            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> raw) {
                raw.put("access_channel", "App");
                raw.put("access_device", MainApplication.getInstance().getMacAddress());
                raw.put("access_model", Build.MODEL);

                raw.put("auth_name", binding.getLogin().getPhone());
                // Only the output of Utils.md5Encode for the typed password is sent, never the raw
                // text.
                raw.put("auth_code", Utils.md5Encode(binding.getLogin().getPwd()));
                raw.put("grant_type", "Password");
                raw.put("timestamp", new Date().getTime());
                // Added last because getLoginSign works over every field already in the map,
                // including the timestamp just added.
                raw.put("sign", UserViewModel.Login.getLoginSign(raw));

                return raw;
            }
        }.requestBean("https://api.railway.example/v1/authorize/app", RequestMethod.POST, true, new LoadingCallback() {
            @Override
            public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object data) {
                handleLoginResult(requestInfo, (UserLoginBean) data);
            }

            public void handleLoginResult(NetRequest.RequestInfo requestInfo, UserLoginBean data) {
                UserLoginBean.UserBean bean = data.getUser();
                // The same success test as the bind flow: a user bean with an sso_id other than
                // -1. Otherwise the server's error_message goes to onNetFailure.
                if (bean != null && bean.getSso_id() != -1) {
                    MainApplication.getUserInfo()
                            .setSsoId(data.getSso_id())
                            .setFaceUrl(data.getUser().getHead_img_url())
                            .setName(data.getUser().getNick_name())
                            .setMobile(bean.getMobile())
                            .setToken(data.getAccess_token())
                            .setRefreshToken(data.getRefresh_token());

                    String mobile = bean.getMobile();
                    // Caches only a non-empty mobile, so a reply without one leaves the previously
                    // cached number in place for the next pre-fill.
                    if (!TextUtils.isEmpty(mobile)) {
                        MainApplication.getCache().put("mobile", mobile);
                    }
                    // A positive status resumes the pending screen held by MainApplication; zero
                    // or below sends the user to DataInfoActivity flagged as a login to fill in
                    // details.
                    if (bean.getStatus() > 0) {
                        MainApplication.getInstance().startPendingActivity(LoginActivity.this);
                        toast(LoginActivity.this, "登录成功");
                    } else {
                        startActivity(new Intent(LoginActivity.this, DataInfoActivity.class)
                                .putExtra("isLogin", true)
                                .putExtra("mobile", mobile));
                    }
                    // Runs in both branches after the next screen has been started, so the login
                    // screen never stays in the back stack after success.
                    finish();
                } else {
                    onNetFailure(-1, data.getError_message());
                }
            }

            @Override
            public void onNetFailure(int statusCode, String message) {
                if (!TextUtils.isEmpty(message)) toast(LoginActivity.this, message);
                else toast(LoginActivity.this, "登录失败");
            }
        });
    }

    private void loginWithWeChat() {
        IWXAPI wxApi = WXEntryActivity.getWxApi(this);
        // Without the WeChat app installed, no request is sent and only a toast appears.
        if (wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is the WX_STATE constant owned by WXEntryActivity, which also supplies the
            // API instance.
            req.state = WXEntryActivity.WX_STATE;
            wxApi.sendReq(req);
        } else {
            toast(this, "未安装微信");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this close, including the one after login, runs with
        // no exit animation.
        overridePendingTransition(0, 0);
    }
}
