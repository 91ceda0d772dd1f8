/*
 * Binds a phone number, confirmed by an SMS code, to the session token held in
 * MainApplication.getUserInfo(), then opens DataInfoActivity. A login click runs validateInput,
 * then checkMobileStatus asks the server for the number's status. A status value below 2 leads to
 * bindAccount, which posts a signed request and, when a user comes back, stores the returned
 * session. Any other value shows a reusable dialog saying the number is already bound. The screen
 * has no way out except success: swipe-back is disabled and finish() does nothing, so only
 * finishSuper() can close it.
 */
package com.fennemex.activity.main;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.yolanda.nohttp.RequestMethod;
import com.fennemex.R;
import com.fennemex.activity.centre.DataInfoActivity;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.LoginActivityBinding;
import com.fennemex.model.bean.UserLoginBean;
import com.fennemex.model.view.UserViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.net.ResponseCallback;
import com.fennemex.net.UrlFormatter;
import com.fennemex.utils.Validator;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class BindWeChatActivity extends BaseActivity {

    private LoginActivityBinding binding;
    /**
     * Created on first need by createBoundDialog and then reused, so repeated taken-number results
     * never build a second dialog.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the login layout and its generated binding; the Bind type given to the view model
        // in initView is what sets this screen apart from LoginActivity.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        initView();
    }

    private void initView() {
        setTitle(this, "微信绑定", false);
        // Turns off the swipe-back gesture, which goes with the no-op finish() below: the user
        // cannot dismiss this screen by swiping either.
        com.jude.swipbackhelper.SwipeBackHelper.getCurrentPage(this).getSwipeBackLayout().setEnableGesture(false);
        binding.setLogin(new UserViewModel.Login(UserViewModel.Login.Type.Bind));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.click_code:
                // Passes whatever is typed in the phone field to the view model, with no call to
                // validateInput first.
                binding.getLogin().getPhoneCode(this, binding.getLogin().getPhone());
                break;

            case R.id.login:
                if (validateInput()) {
                    checkMobileStatus(binding.getLogin().getPhone());
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast appears; focus moves
     * back to the phone field only for the two phone errors.
     */
    private boolean validateInput() {
        boolean isSucceed = false;

        if (TextUtils.isEmpty(binding.getLogin().getPhone())) {
            toast(this, "手机号码不能为空");
            binding.phoneInput.requestFocus();
        } else if (!Validator.validatePhone(binding.getLogin().getPhone())) {
            toast(this, "手机号码格式不正确");
            binding.phoneInput.requestFocus();
        } else if (TextUtils.isEmpty(binding.getLogin().getCode())) {
            toast(this, "请输入验证码");
        } else {
            isSucceed = true;
        }

        return isSucceed;
    }

    private void checkMobileStatus(String mobile) {
        new NetRequest<JSONObject>() {
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> raw) {
                // Returning null here sends no query parameters; the mobile number travels in the
                // path built by UrlFormatter.formatUrl.
                return null;
            }
        }.requestJsonObject(UrlFormatter.formatUrl("https://api.railway.example/v1/status/mobile/{mobile}", mobile),
                new ResponseCallback() {
                    @Override
                    public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object data) {
                        handleStatus(requestInfo, (JSONObject) data);
                    }

                    public void handleStatus(NetRequest.RequestInfo requestInfo, JSONObject data) {
                        // optInt gives 0 when "value" is missing, so a reply without that field
                        // still leads to the bind request.
                        int value = data.optInt("value");
                        if (value < 2) {
                             bindAccount();
                        } else {
                            // The isShowing check keeps a second quick result from calling show on
                            // a dialog that is already visible.
                            if (dialog == null) createBoundDialog();
                            if (!dialog.isShowing()) dialog.show();
                        }
                    }

                    @Override
                    public void onNetFailure(int statusCode, String message) {
                        toast(BindWeChatActivity.this, "绑定失败");
                    }
                });
    }

    private void bindAccount() {
        new NetRequest<UserLoginBean>() {

            @Override
            public HashMap<String, String> addHeader(HashMap<String, String> header) {
                // Sets the JSON content type for this request only; checkMobileStatus adds no
                // header.
                header.put("Content-Type", "application/json;charset=UTF-8");
                return header;
            }

            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> raw) {
                raw.put("access_device", MainApplication.getInstance().getMacAddress());
                raw.put("access_token", MainApplication.getUserInfo().getToken());
                raw.put("mobile", binding.getLogin().getPhone());
                raw.put("sms_code", binding.getLogin().getCode());
                // The timestamp is in milliseconds since the epoch and goes into the map before
                // the signature is computed.
                raw.put("timestamp", new Date().getTime());
                // Must stay the last put: getWxBindSign reads the map as filled so far, so any
                // field added after this line would not be covered by the sign.
                raw.put("sign", UserViewModel.Login.getWxBindSign(raw));

                return raw;
            }
        }.requestBean("https://api.railway.example/v1/register/bind", RequestMethod.POST, true, new LoadingCallback() {
            @Override
            public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object data) {
                handleBindResult(requestInfo, (UserLoginBean) data);
            }

            public void handleBindResult(NetRequest.RequestInfo requestInfo, UserLoginBean data) {
                UserLoginBean.UserBean bean = data.getUser();
                // Success needs a user object whose sso_id is not -1; anything else is passed to
                // onNetFailure with the server's error_message, so both cases share one toast
                // path.
                if (bean != null && bean.getSso_id() != -1) {
                    // The sso id comes from the response root, not from the user bean, while name,
                    // face, and mobile come from the bean.
                    MainApplication.getUserInfo()
                            .setSsoId(data.getSso_id())
                            .setName(bean.getNick_name())
                            .setFaceUrl(bean.getHead_img_url())
                            .setMobile(bean.getMobile())
                            .setToken(data.getAccess_token())
                            .setRefreshToken(data.getRefresh_token());
                    startActivity(new Intent(BindWeChatActivity.this, DataInfoActivity.class)
                            .putExtra("mobile", bean.getMobile())
                            .putExtra("nick", bean.getNick_name())
                            .putExtra("isLogin", true));
                    
                    // A plain finish() would do nothing here because of the override below, so the
                    // successful bind closes the screen through finishSuper.
                    finishSuper();
                } else {
                    onNetFailure(-1, data.getError_message());
                }
            }

            @Override
            public void onNetFailure(int statusCode, String message) {
                // An empty or null server message falls back to the generic bind-failed text.
                if (!TextUtils.isEmpty(message)) toast(BindWeChatActivity.this, message);
                else toast(BindWeChatActivity.this, "绑定失败");
            }
        });
    }

    private void createBoundDialog() {
        // Not cancelable, so only the single button closes it; its null listener just dismisses
        // the dialog.
        dialog = new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("该手机号已绑定其他微信账号，请选择其他手机号绑定")
                .setCancelable(false)
                .setNegativeButton("确定", null)
                .create();
    }

    // The screen cannot be closed normally; it only closes through finishSuper() after a successful bind.
    @Override
    public void finish() {
    }

    /**
     * Calls the superclass finish directly and skips this class's no-op override.
     */
    final void finishSuper() {
        super.finish();
    }
}
