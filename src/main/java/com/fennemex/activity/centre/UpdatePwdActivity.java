/*
 * Password change screen that reuses the login layout in Update mode, with the phone field locked
 * to the stored mobile. Tapping the code button asks UserViewModel.Login to send an SMS code.
 * Tapping login runs validateInput and, only if it passes, submitNewPassword. The request carries
 * the token, phone, encoded password, SMS code, a millisecond timestamp and a sign built from
 * them. A valid reply overwrites the shared user info with the returned tokens.
 */
package com.fennemex.activity.centre;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.yolanda.nohttp.RequestMethod;
import com.fennemex.R;
import com.fennemex.binding.LoginActivityBinding;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.model.bean.UserLoginBean;
import com.fennemex.model.view.UserViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.utils.Utils;

import java.util.Date;
import java.util.HashMap;

/**
 * 修改密码页
 */

public class UpdatePwdActivity extends BaseActivity {

    private LoginActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        initView();
    }

    private void initView() {
        setTitle(this, "修改密码", true);
        // The phone cannot be edited, so both the code and the reset always target the number
        // saved for the logged-in user.
        binding.phoneInput.setEnabled(false);
        binding.setLogin(new UserViewModel.Login(UserViewModel.Login.Type.Update).setPhone(MainApplication.getUserInfo().getMobile()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click_code://点击获取验证码
                binding.getLogin().getPhoneCode(this, binding.getLogin().getPhone());
                break;
            case R.id.login:
                if (validateInput()) {
                    submitNewPassword();
                }
                break;
        }
    }

    /**
     * Checks run in the order code, password, repeat and stop at the first failure, so only one
     * toast shows. It returns true only when all three pass.
     */
    private boolean validateInput() {
        UserViewModel.Login login = binding.getLogin();
        if (TextUtils.isEmpty(login.getCode())) {
            toast(this, "请输入验证码");
        } else if (TextUtils.isEmpty(login.getPwd())) {
            toast(this, "请输入密码");
        } else if (!TextUtils.equals(login.getPwd(), login.getRePwd())) {
            toast(this, "两次密码不一致");
        } else {
            return true;
        }
        return false;
    }

    private void submitNewPassword() {
        new NetRequest<UserLoginBean>() {

            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> paramMap) {
                paramMap.put("access_token", MainApplication.getUserInfo().getToken());
                paramMap.put("mobile", binding.getLogin().getPhone());
                // The password is sent only after Utils.md5Encode, and that encoded value is also
                // what goes into the sign.
                paramMap.put("new_password", Utils.md5Encode(binding.getLogin().getPwd()));
                paramMap.put("sms_code", binding.getLogin().getCode());
                paramMap.put("timestamp", new Date().getTime());
                // sign is put last so it is not part of its own input. buildSign reads the five
                // values already in the map, so they must be put before this line.
                paramMap.put("sign", buildSign(paramMap));
                return paramMap;
            }

        }.requestBean("https://api.app-backend.example/v1/authorize/app/new/password", RequestMethod.POST, true, new BaseActivity.LoadingCallback() {

            @Override
            public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object data) {
                handleLoginResponse(requestInfo, (UserLoginBean) data);
            }

            public void handleLoginResponse(NetRequest.RequestInfo requestInfo, UserLoginBean loginBean) {
                UserLoginBean.UserBean loginUser = loginBean.getUser();
                // A missing user or an sso_id of -1 counts as a failed change: the failure toast
                // shows and nothing is saved.
                if (loginUser == null || loginUser.getSso_id() == -1) {//sso授权登录失败
                    onNetFailure(null);
                } else {
                    // Overwrites the shared user info with the ids, name and tokens returned here,
                    // before the toast and finish.
                    MainApplication.getUserInfo()
                            .setSsoId(loginBean.getSso_id())
                            .setName(loginBean.getUser().getNick_name())
                            .setMobile(loginUser.getMobile())
                            .setToken(loginBean.getAccess_token())
                            .setRefreshToken(loginBean.getRefresh_token());

                    toast(UpdatePwdActivity.this, "修改密码成功");
                    finish();
                }
            }

            @Override
            public void onNetFailure(int code, String message) {
                toast(UpdatePwdActivity.this, "修改密码失败");
            }

        });
    }

    /**
     * Joins the fields as key=value pairs with & in a fixed key order and encodes the whole
     * string, e.g. access_token=T&mobile=M&new_password=H&sms_code=C&timestamp=N. Changing the
     * order or a key name changes the sign.
     */
    private String buildSign(HashMap<String, Object> paramMap) {
        String sign = "";
        sign += "access_token=" + paramMap.get("access_token") + "&";
        sign += "mobile=" + paramMap.get("mobile") + "&";
        sign += "new_password=" + paramMap.get("new_password") + "&";
        sign += "sms_code=" + paramMap.get("sms_code") + "&";
        sign += "timestamp=" + paramMap.get("timestamp");
        sign = Utils.md5Encode(sign);
        return sign;
    }

}
