/*
 * Data-binding view models for the user screens, with three nested classes. Info holds editable
 * profile fields. User holds the login session: it mirrors the uid, tokens, name and mobile into
 * the application cache for one day, and it rebuilds itself from that cache when the in-memory
 * state is empty. Login drives the login, register, bind and password forms by its Type: it
 * watches the phone field, requests an SMS code, and runs a one-minute countdown that locks the
 * code button. Its static helpers build MD5 request signatures from fixed-order key=value strings.
 */
package com.fennemex.model.view;

import android.content.Intent;
import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.yolanda.nohttp.RequestMethod;
import com.fennemex.R;
import com.fennemex.activity.main.LoginActivity;
import com.fennemex.net.NetRequest;
import com.fennemex.net.ResponseCallback;
import com.fennemex.net.UrlFormatter;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.utils.Utils;
import com.fennemex.utils.Validator;

import java.util.HashMap;

import org.json.JSONObject;

public class UserViewModel {

    /**
     * Observable profile fields; each setter stores the value, fires a binding notification and
     * returns this, so calls can be chained.
     */
    public static class Info extends BaseObservable {

        private String mNick;

        public String getNick() {
            return mNick;
        }

        public Info setNick(String nick) {
            mNick = nick;
            notifyPropertyChanged(44);
            return this;
        }

        /**
         * Builds the launcher icon drawable from application resources on every call; it does not
         * depend on any field.
         */
        public Drawable getPlace() {
            return MainApplication.getInstance().getResources().getDrawable(R.mipmap.ic_launcher);
        }

        private String mFace;

        public String getFace() {
            return mFace;
        }

        public Info setFace(String faceUrl) {
            mFace = faceUrl;
            notifyPropertyChanged(22);
            return this;
        }

        private int mSex = 1;

        public int getSex() {
            return mSex;
        }

        public Info setSex(int sex) {
            mSex = sex;
            notifyPropertyChanged(58);
            return this;
        }

        private String mMobile;

        public String getMobile() {
            return mMobile;
        }

        public Info setMobile(String mobile) {
            mMobile = mobile;
            notifyPropertyChanged(41);
            return this;
        }

        private String mEmail;

        public String getEmail() {
            return mEmail;
        }

        public Info setEmail(String email) {
            mEmail = email;
            notifyPropertyChanged(20);
            return this;
        }
    }

    /**
     * Session state shared by bound views. Setters for the uid, tokens, name and mobile also write
     * to the application cache, but only for positive or non-empty values, so clearing a field
     * never erases its cached copy.
     */
    public static class User extends BaseObservable {

        /**
         * Taken once in the constructor from the application instance and used later by getLevel.
         */
        private Resources mResources;

        public User() {
            mResources = MainApplication.getInstance().getResources();
        }

        /**
         * Derives the uid text from the sso id, for example 123 gives "123" while 0 or a negative
         * id gives an empty string. isLogin treats the empty string as logged out.
         */
        public String getUid() {
            return (getSsoId() > 0 ? ("" + getSsoId()) : "");
        }

        private int mSsoId;

        public int getSsoId() {
            return mSsoId;
        }

        public User setSsoId(int id) {
            mSsoId = id;
            if (id > 0) {
                // cached for one day (seconds)
                MainApplication.getCache().put("uid", id, 86400);
            }
            return this;
        }

        private String mRefreshToken;

        public String getRefreshToken() {
            return mRefreshToken;
        }

        public User setRefreshToken(String token) {
            mRefreshToken = token;
            if (!TextUtils.isEmpty(token)) {
                MainApplication.getCache().put("refresh_token", token, 86400);
            }
            return this;
        }

        private String mFaceUrl;

        public String getFaceUrl() {
            return mFaceUrl;
        }

        public User setFaceUrl(String face) {
            mFaceUrl = face;
            notifyPropertyChanged(23);
            return this;
        }

        private String mName;

        /**
         * An empty or null name falls back to the fixed not-logged-in label, so bound views never
         * show a blank name.
         */
        public String getName() {
            return (TextUtils.isEmpty(mName) ? "未登录" : mName);
        }

        /**
         * The notification fires only for a non-empty name, so setting null leaves views stale
         * until refresh() is called.
         */
        public User setName(String name) {
            mName = name;
            if (!TextUtils.isEmpty(name)) {
                MainApplication.getCache().put("name", name, 86400);
                notifyPropertyChanged(43);
            }
            return this;
        }

        private String mToken;

        public String getToken() {
            return mToken;
        }

        /**
         * As with setName, a null or empty token is neither cached nor notified.
         */
        public User setToken(String token) {
            mToken = token;
            if (!TextUtils.isEmpty(token)) {
                MainApplication.getCache().put("token", token, 86400);
                notifyPropertyChanged(37);
            }
            return this;
        }

        private String mMobile;

        public String getMobile() {
            return mMobile;
        }

        public User setMobile(String mobile) {
            mMobile = mobile;
            if (!TextUtils.isEmpty(mobile)) {
                MainApplication.getCache().put("mobile", mobile, 86400);
            }
            return this;
        }

        private int mLevel;

        /**
         * Always returns the same mipmap icon; the stored level value plays no part in the result.
         */
        public Drawable getLevel() {
            return mResources.getDrawable(R.mipmap.ico_level);
        }

        public User setLevel(int level) {
            mLevel = level;
            notifyPropertyChanged(35);
            return this;
        }

        private String mLevelUrl;

        public String getLevelIcon() {
            return mLevelUrl;
        }

        public User setLevelIcon(String url) {
            mLevelUrl = url;
            notifyPropertyChanged(36);
            return this;
        }

        private String mIntegral;

        /**
         * Null or empty points read as "0".
         */
        public String getIntegral() {
            return (TextUtils.isEmpty(mIntegral) ? "0" : mIntegral);
        }

        public User setIntegral(String integral) {
            mIntegral = integral;
            notifyPropertyChanged(34);
            return this;
        }

        // restores the session from the cache when the in-memory state is missing
        public boolean isLogin() {
            boolean login = true;
            // A session counts as live only when both the uid and the token are non-empty;
            // otherwise the cached token decides whether it can be restored.
            if (TextUtils.isEmpty(getUid()) || TextUtils.isEmpty(getToken())) {
                login = false;
                String token = MainApplication.getCache().getAsString("token");
                if (!TextUtils.isEmpty(token)) {
                    try {
                        setToken(token);
                        setRefreshToken(MainApplication.getCache().getAsString("refresh_token"));
                        // parseInt throws NumberFormatException when the cached uid is missing or
                        // not numeric. The catch below then wipes the cache, including the mobile,
                        // and the method returns false.
                        setSsoId(Integer.parseInt(MainApplication.getCache().getAsString("uid")));
                        setName(MainApplication.getCache().getAsString("name"));
                        setMobile(MainApplication.getCache().getAsString("mobile"));
                        // The restore path calls setToken and setName, which notify only for
                        // non-empty values, so refresh() repeats the notifications for all bound
                        // session fields.
                        refresh();
                        login = true;
                    } catch (Exception e) {
                        removeCache(true);
                    }
                }
            }
            return login;
        }

        /**
         * Same check as isLogin(), but when no session exists it also opens LoginActivity from the
         * given activity. It still returns false, so callers must stop their own action.
         */
        public boolean isLogin(BaseActivity activity) {
            boolean islogin = isLogin();
            if (!islogin) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
            return islogin;
        }

        /**
         * Resets the in-memory session only, and keeps the mobile unless phone is true. The cache
         * is untouched, so a later isLogin() would restore the session unless removeCache is also
         * called.
         */
        public void clean(boolean phone) {
            setLevel(0);
            setSsoId(0);
            setName(null);
            setToken(null);
            setFaceUrl(null);
            setIntegral(null);
            setRefreshToken(null);
            if (phone) {
                setMobile(null);
            }
            // Needed because the null setters above skip their notifications.
            refresh();
        }

        /**
         * Drops the cached session keys so that isLogin() cannot restore them. The phone flag
         * decides whether the mobile survives, matching clean(boolean).
         */
        public void removeCache(boolean phone) {
            MainApplication.getCache().remove("uid");
            MainApplication.getCache().remove("token");
            MainApplication.getCache().remove("refresh_token");
            MainApplication.getCache().remove("name");
            if (phone) {
                MainApplication.getCache().remove("mobile");
            }
        }

        /**
         * Re-announces name, level, level icon, integral and token, the same ids their setters
         * use.
         */
        public void refresh() {
            notifyPropertyChanged(43);
            notifyPropertyChanged(35);
            notifyPropertyChanged(36);
            notifyPropertyChanged(34);
            notifyPropertyChanged(37);
        }
    }

    /**
     * Form state for one screen mode chosen at construction. The Type fixes the button and hint
     * texts, whether a verification code timer exists, and which SMS code path getPhoneCode uses.
     */
    public static class Login extends BaseObservable {

        private Type mType;

        public enum Type {
            Login, Register, Trends, Bind, Update
        }

        /**
         * Only non-Login modes get the code button text and a 60-second timer that ticks every
         * second. startTimer and the phone watcher rely on this, and relevance registers the
         * watcher only in those same modes.
         */
        public Login(Type type) {
            mType = type;
            if(mType != Type.Login) {
                setClickText("获取验证码");
                mClickTimer = new ClickTimer(DateUtils.MINUTE_IN_MILLIS, DateUtils.SECOND_IN_MILLIS);
            }
        }

        public boolean isLogin() {
            return (mType == Type.Login);
        }

        public boolean isRegister() {
            return (mType == Type.Register);
        }

        public boolean isTrends() {
            return (mType == Type.Trends);
        }

        public boolean isBind() {
            return (mType == Type.Bind);
        }

        public boolean isUpdate() {
            return (mType == Type.Update);
        }

        /**
         * Only Register and Update get a hint; every other mode returns an empty string.
         */
        public String hintPwdText() {
            String text = "";
            if (isRegister()) {
                text = "请设置密码";
            } else if (isUpdate()) {
                text = "请输入新密码";
            }
            return text;
        }

        /**
         * Login text is the default; Trends also shows it because no branch matches that mode.
         */
        public String getButtonText() {
            String text = "登 录";
            if (isRegister()) {
                text = "注 册";
            } else if (isBind()) {
                text = "绑 定";
            } else if (isUpdate()) {
                text = "修改密码";
            }
            return text;
        }

        /**
         * Starts true, so the agreement is treated as accepted until the user clears it.
         */
        private boolean mAgree = true;

        public boolean isAgree() {
            return mAgree;
        }

        public Login setAgree(boolean agree) {
            mAgree = agree;
            notifyPropertyChanged(5);
            return this;
        }

        private boolean mClickCode;

        public boolean isClickCode() {
            return mClickCode;
        }

        public Login setClickCode(boolean clickCode) {
            mClickCode = clickCode;
            notifyPropertyChanged(12);
            return this;
        }

        private String mClickText;

        public String getClickText() {
            return mClickText;
        }

        public Login setClickText(String clickText) {
            mClickText = clickText;
            notifyPropertyChanged(13);
            return this;
        }

        private String mPhone;

        public String getPhone() {
            return mPhone;
        }

        public Login setPhone(String phone) {
            mPhone = phone;
            notifyPropertyChanged(48);
            return this;
        }

        private String mCode;

        public String getCode() {
            return mCode;
        }

        public Login setCode(String code) {
            mCode = code;
            notifyPropertyChanged(14);
            return this;
        }

        private String mPwd;

        public String getPwd() {
            return mPwd;
        }

        public Login setPwd(String pwd) {
            mPwd = pwd;
            notifyPropertyChanged(50);
            return this;
        }

        private String mRePwd;

        public String getRePwd() {
            return mRePwd;
        }

        public Login setRePwd(String rePwd) {
            mRePwd = rePwd;
            notifyPropertyChanged(51);
            return this;
        }

        private EditText mPhoneEt;

        /**
         * Keeps the phone EditText so startTimer can focus it. In non-Login modes it attaches a
         * watcher that enables or disables the code button, and it returns the current phone
         * value.
         */
        public String relevance(final EditText edit) {
            mPhoneEt = edit;
            if (!isLogin()) {
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Validation runs only at exactly 11 characters; any other length disables
                        // the button, for example 10 digits or 12 digits.
                        if (s.length() == 11) {
                            if (Validator.validatePhone(s.toString())) {
                                // While a countdown runs, a valid number does not re-enable the
                                // button; ClickTimer.onFinish does that when the minute ends.
                                if (!mClickTimer.isRun()) {
                                    setClickText("获取验证码");
                                    setClickCode(true);
                                }
                            } else {
                                Toast.makeText(edit.getContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                                setClickCode(false);
                            }
                        } else {
                            setClickCode(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
            return getPhone();
        }

        /**
         * Maps the mode to the sign path value: Register gives "register", Bind gives "bind", and
         * both Update and Trends give "password". Login leaves it empty. The sign and the phone
         * fill the code and mobile slots of the URL template.
         */
        public void getPhoneCode(final BaseActivity activity, String phone) {
            String sign = "";
            if (mType == Type.Register) {
                sign = "register";
            } else if (mType == Type.Bind) {
                sign = "bind";
            } else if (mType == Type.Update) {
                sign = "password";
            } else if(mType == Type.Trends) {
                sign = "password";
            }
            // The anonymous request supplies no body parameters; the sign and the phone travel
            // only in the URL.
            NetRequest<JSONObject> request = new NetRequest<JSONObject>() {
                @Override
                public HashMap<String, Object> getParams(HashMap<String, Object> map) {
                    return null;
                }
            };
            request.requestJsonObject(UrlFormatter.formatUrl("https://api.sample.example/v1/sms/app/{code}/{mobile}", sign, phone), RequestMethod.POST, false, new ResponseCallback<JSONObject>() {

                @Override
                public void onNetStart() {
                    super.onNetStart();
                    // The countdown starts when the request begins, not when it succeeds, so the
                    // button stays locked for the full minute even if sending fails.
                    startTimer();
                }

                @Override
                public void onNetSuccess(NetRequest.RequestInfo info, JSONObject result) {
                    // A response counts as success only when its boolean field "result" is true.
                    // Otherwise a present error_message is passed on with code -1, or the
                    // callback's one-argument failure overload is used.
                    if (result.optBoolean("result")) {
                        activity.toast(activity, "验证码发送成功");
                    } else {
                        if (!result.isNull("error_message")) {
                            onNetFailure(-1, result.optString("error_message"));
                        } else {
                            onNetFailure(null);
                        }
                    }
                }

                @Override
                public void onNetFailure(int errorCode, String msg) {
                    if (!TextUtils.isEmpty(msg)) {
                        activity.toast(activity, msg);
                    } else {
                        activity.toast(activity, "验证码发送失败");
                    }
                }
            });
        }



        private ClickTimer mClickTimer;

        /**
         * Countdown that owns the code button while it runs. The run flag is set on each tick and
         * cleared on finish, and the phone watcher reads it through isRun().
         */
        class ClickTimer extends CountDownTimer {

            private boolean run;

            public ClickTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                run = true;
                // Shows whole seconds left by integer division, for example 59400 ms remaining
                // gives 59400 / 1000 = 59, shown with the seconds suffix.
                setClickText((millisUntilFinished / DateUtils.SECOND_IN_MILLIS) + "秒");
                setClickCode(false);
            }

            @Override
            public void onFinish() {
                run = false;
                setClickText("获取验证码");
                setClickCode(true);
            }

            public boolean isRun() {
                return run;
            }
        }

        /**
         * Focusing the phone field first keeps input on it while the button is locked. mClickTimer
         * is non-null only in non-Login modes.
         */
        public void startTimer() {
            if (mPhoneEt != null) {
                mPhoneEt.requestFocus();
            }
            mClickTimer.start();
        }

        /**
         * Joins the seven login parameters in fixed alphabetical key order as key=value pairs
         * separated by "&", then MD5-encodes the string. A missing key is concatenated as the text
         * "null", so the caller must put every key in params.
         */
        public static String getLoginSign(HashMap<String, Object> params) {
            String temp = "access_channel=" + params.get("access_channel") + "&";
            temp += "access_device=" + params.get("access_device") + "&";
            temp += "access_model=" + params.get("access_model") + "&";
            temp += "auth_code=" + params.get("auth_code") + "&";
            temp += "auth_name=" + params.get("auth_name") + "&";
            temp += "grant_type=" + params.get("grant_type") + "&";
            temp += "timestamp=" + params.get("timestamp");
            temp = Utils.md5Encode(temp);
            return temp;
        }

        /**
         * Same scheme for token refresh over access_device, refresh_token, sso_id and timestamp,
         * in that order.
         */
        public static String getRefreshSign(HashMap<String, Object> params) {
            String temp = "access_device=" + params.get("access_device") + "&";
            temp += "refresh_token=" + params.get("refresh_token") + "&";
            temp += "sso_id=" + params.get("sso_id") + "&";
            temp += "timestamp=" + params.get("timestamp");
            temp = Utils.md5Encode(temp);
            return temp;
        }

        /**
         * Registration signature over device, model, mobile, password, SMS code and timestamp,
         * joined in the same key=value form before hashing.
         */
        public static String getRegisterSign(HashMap<String, Object> params) {
            String temp = "access_device=" + params.get("access_device") + "&";
            temp += "access_model=" + params.get("access_model") + "&";
            temp += "mobile=" + params.get("mobile") + "&";
            temp += "password=" + params.get("password") + "&";
            temp += "sms_code=" + params.get("sms_code") + "&";
            temp += "timestamp=" + params.get("timestamp");
            temp = Utils.md5Encode(temp);
            return temp;
        }

        /**
         * WeChat login signature; the appid and code keys sit in alphabetical position between
         * access_model and timestamp.
         */
        public static String getWeChatSign(HashMap<String, Object> params) {
            String temp = "access_device=" + params.get("access_device") + "&";
            temp += "access_model=" + params.get("access_model") + "&";
            temp += "appid=" + params.get("appid") + "&";
            temp += "code=" + params.get("code") + "&";
            temp += "timestamp=" + params.get("timestamp");
            temp = Utils.md5Encode(temp);
            return temp;
        }

        /**
         * WeChat binding signature; it includes access_token, mobile and sms_code, with timestamp
         * always last as in the other helpers.
         */
        public static String getWxBindSign(HashMap<String, Object> params) {
            String temp = "access_device=" + params.get("access_device") + "&";
            temp += "access_token=" + params.get("access_token") + "&";
            temp += "mobile=" + params.get("mobile") + "&";
            temp += "sms_code=" + params.get("sms_code") + "&";
            temp += "timestamp=" + params.get("timestamp");
            temp = Utils.md5Encode(temp);
            return temp;
        }
    }
}
