/*
 * Lets a user either register with phone number, password and SMS code, or sign in with phone and
 * SMS code alone; the "isRegister" intent extra picks the mode. onCreate binds the layout, and
 * setupLoginType chooses the title and the matching UserViewModel.Login. onClick then drives
 * everything: asking for a code, validating the form, or opening the agreement page. Each network
 * path builds a NetRequest whose getParams fills and signs the body, posts it, and on success
 * stores the returned profile and tokens in MainApplication's user info. It then routes to the
 * pending screen or to DataInfoActivity and finishes.
 */
package com.fennemex.activity.main;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.yolanda.nohttp.RequestMethod;
import com.fennemex.R;
import com.fennemex.activity.centre.DataInfoActivity;
import com.fennemex.activity.other.UniversalWebActivity;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.LoginActivityBinding;
import com.fennemex.model.bean.UserLoginBean;
import com.fennemex.model.view.UserViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.utils.Utils;
import com.fennemex.utils.Validator;

import java.util.Date;
import java.util.HashMap;

/**
 * describe：手机号注册、动态码登录
 */

public class RegisterActivity extends BaseActivity {
    private LoginActivityBinding loginBinding;
    /**
     * True for phone registration, false for SMS-code login; set once in setupLoginType and read
     * by onClick to choose which request to send.
     */
    private boolean isRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        setupLoginType();
    }

    private void setupLoginType(){
        // A missing extra defaults to true, so starting this screen without it opens registration
        // mode.
        isRegister = getIntent().getBooleanExtra("isRegister", true);
        if (isRegister){
            setTitle(this, "手机号注册", true);
            loginBinding.setLogin(new UserViewModel.Login(UserViewModel.Login.Type.Register));
        }else {
            setTitle(this, "动态码登录", true);
            loginBinding.setLogin(new UserViewModel.Login(UserViewModel.Login.Type.Trends));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.click_code://动态码点击

                // The phone is read from the binding at click time, so the code request uses
                // whatever is typed now, even before validateInput has run.
                loginBinding.getLogin().getPhoneCode(this, loginBinding.getLogin().getPhone());
                break;
            case R.id.login://登录
                // The shared checks run first; only registration then requires a password, because
                // the SMS login request never sends one.
                if(validateInput()){
                    if (isRegister){
                        if (TextUtils.isEmpty(loginBinding.getLogin().getPwd())){
                            toast(this, "请输入密码");
                            return;
                        }
                        registerByPhone();
                    }else{
                        loginBySms();
                    }
                }
                break;

            case R.id.agreement://用户协议
                Intent intent = new Intent(this, UniversalWebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "file:///android_asset/agreement.html");
                startActivity(intent);
                break;
        }
    }


    //验证输入的信息
    private boolean validateInput(){
        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // agreement box, empty phone, phone format via Validator, then empty code. For example, an
        // agreed form with an empty phone shows one toast, focuses phoneInput and returns false
        // without looking at the code.
        if (!loginBinding.getLogin().isAgree()){
            toast(this, "请查看用户协议，勾选后继续");
        }else if(TextUtils.isEmpty(loginBinding.getLogin().getPhone())){
            toast(this, "手机号码不能为空");
            loginBinding.phoneInput.requestFocus();
        }else if(!Validator.validatePhone(loginBinding.getLogin().getPhone())){
            toast(this, "手机号码格式不正确");
            loginBinding.phoneInput.requestFocus();
        }else if(TextUtils.isEmpty(loginBinding.getLogin().getCode())){
            toast(this, "请输入验证码");
        }else {
            return true;
        }
        return false;
    }

    //手机号注册并登录
    private void registerByPhone(){
        // getParams reads every value from the binding inside the override rather than capturing
        // it earlier, so the body matches the form as it stands when the request fills it.
        NetRequest<UserLoginBean> request = new NetRequest<UserLoginBean>(){
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> requestMap) {
                requestMap.put("access_device", MainApplication.getInstance().getMacAddress());
                requestMap.put("access_model", Build.MODEL);
                requestMap.put("mobile", loginBinding.getLogin().getPhone());
                // The password goes through Utils.md5Encode and is never sent as typed.
                requestMap.put("password", Utils.md5Encode(loginBinding.getLogin().getPwd()));
                requestMap.put("sms_code", loginBinding.getLogin().getCode());
                // Milliseconds since the epoch, from Date.getTime.
                requestMap.put("timestamp", new Date().getTime());
                // Put last so getRegisterSign receives a map that already holds every other field;
                // moving this line earlier would leave later fields out of what the signer is
                // given.
                requestMap.put("sign", UserViewModel.Login.getRegisterSign(requestMap));
                return requestMap;
            }
        };

        // Posts to the registration endpoint; the reply arrives in onNetSuccess as an Object and
        // is cast to UserLoginBean.
        request.requestBean("https://api.service.example/v1/register/app", RequestMethod.POST, true, new LoadingCallback() {
            @Override
            public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object result) {
                handleRegisterResult(requestInfo, (UserLoginBean) result);
            }

            //注册请求回调
            public void handleRegisterResult(NetRequest.RequestInfo requestInfo, UserLoginBean result) {
                UserLoginBean.UserBean user = result.getUser();
                // Success needs both a user object and an sso id other than -1; anything else goes
                // to onNetFailure with -1 and the server's error message, so one toast path covers
                // both kinds of failure.
                if (user != null && user.getSso_id() != -1){
                    // Each setter returns the user info, so this chain writes all fields before
                    // any navigation below.
                    MainApplication.getUserInfo()
                            .setSsoId(result.getSso_id())
                            .setFaceUrl(result.getUser().getHead_img_url())
                            .setName(result.getUser().getNick_name())
                            .setMobile(user.getMobile())//保存用户手机号
                            .setToken(result.getAccess_token())
                            .setRefreshToken(result.getRefresh_token());
                    String mobile = user.getMobile();
                    // Only a non-empty number is cached under "mobile".
                    if (!TextUtils.isEmpty(mobile)){
                        //缓存手机号
                        MainApplication.getCache().put("mobile", mobile);
                    }

                    // A status of zero or below opens DataInfoActivity with isLogin true and the
                    // mobile number; above zero continues to the pending activity with a success
                    // toast.
                    if (result.getUser().getStatus() > 0){//若已完善资料
                        MainApplication.getInstance().startPendingActivity(RegisterActivity.this);
                        RegisterActivity.this.toast(RegisterActivity.this, "注册成功");
                    }else {//若没完善则跳到完善页面
                        RegisterActivity.this.startActivity(new Intent(RegisterActivity.this, DataInfoActivity.class).putExtra("isLogin", true).putExtra("mobile", mobile));
                    }
                    // Runs in both branches, so Back does not return to this form after a
                    // successful registration.
                    RegisterActivity.this.finish();
                }else{
                    onNetFailure(-1, result.getError_message());
                }
            }

            @Override
            public void onNetFailure(int responseCode, String error) {
                // Shows the server's message when there is one; a null or empty message falls back
                // to a generic registration-failed toast.
                if (!TextUtils.isEmpty(error)){
                    RegisterActivity.this.toast(RegisterActivity.this, error);
                }else{
                    RegisterActivity.this.toast(RegisterActivity.this, "注册失败");
                }
            }
        });
    }

    //短信验证码登录
    private void loginBySms(){
        // Works like registerByPhone but sends the phone as auth_name and the SMS code as
        // auth_code under grant_type Sms, adds access_channel, signs with getLoginSign and sends
        // no password.
        NetRequest<UserLoginBean> request = new NetRequest<UserLoginBean>(){
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> requestMap) {
                requestMap.put("access_channel", "App");
                requestMap.put("access_device", MainApplication.getInstance().getMacAddress());
                requestMap.put("access_model", Build.MODEL);
                requestMap.put("auth_name", loginBinding.getLogin().getPhone());
                requestMap.put("auth_code", loginBinding.getLogin().getCode());
                requestMap.put("grant_type", "Sms");
                requestMap.put("timestamp", new Date().getTime());
                // Added after every other field so getLoginSign sees them all.
                requestMap.put("sign", UserViewModel.Login.getLoginSign(requestMap));
                return requestMap;
            }
        };

        request.requestBean("https://api.service.example/v1/authorize/app", RequestMethod.POST, true, new LoadingCallback() {
            @Override
            public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object result) {
                handleLoginResult(requestInfo, (UserLoginBean) result);
            }

            //登录请求回调
            public void handleLoginResult(NetRequest.RequestInfo requestInfo, UserLoginBean result) {
                UserLoginBean.UserBean user = result.getUser();
                // Same success rule and stored fields as the registration result: a non-null user
                // whose sso id is not -1.
                if (user != null && user.getSso_id() != -1){
                    MainApplication.getUserInfo()
                            .setSsoId(result.getSso_id())
                            .setName(result.getUser().getNick_name())
                            .setFaceUrl(result.getUser().getHead_img_url())
                            .setMobile(user.getMobile())//保存用户手机号
                            .setToken(result.getAccess_token())
                            .setRefreshToken(result.getRefresh_token());

                    String mobile = user.getMobile();
                    if (!TextUtils.isEmpty(mobile)){
                        //缓存手机号
                        MainApplication.getCache().put("mobile", mobile);
                    }


                    // Branches the same way as registration: status above zero goes to the pending
                    // activity, otherwise to DataInfoActivity with isLogin and the mobile.
                    if (user.getStatus() > 0){//若已完善资料
                        MainApplication.getInstance().startPendingActivity(RegisterActivity.this);
                        RegisterActivity.this.toast(RegisterActivity.this, "登录成功");
                    }else {//若没完善则跳到完善页面
                        RegisterActivity.this.startActivity(new Intent(RegisterActivity.this, DataInfoActivity.class).putExtra("isLogin", true).putExtra("mobile", mobile));
                    }
                    RegisterActivity.this.finish();
                }else{
                    onNetFailure(-1, result.getError_message());
                }
            }

            @Override
            public void onNetFailure(int responseCode, String result) {
                // Server message first, otherwise a generic login-failed toast.
                if (!TextUtils.isEmpty(result)){
                    RegisterActivity.this.toast(RegisterActivity.this, result);
                }else{
                    RegisterActivity.this.toast(RegisterActivity.this, "登录失败");
                }
            }
        });
    }

}
