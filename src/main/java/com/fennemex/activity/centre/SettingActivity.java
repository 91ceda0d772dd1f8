/*
 * Settings screen that routes each row tap through onClick. Password change requires a logged-in
 * user. Cache clearing empties the app cache, both cache directories and Glide's disk cache.
 * Contact opens the dialer. Version check calls the backend and hands a newer release to
 * VersionUtils. Logout clears user data through MainApplication and closes the screen. Network
 * results come back through anonymous NetRequest and ResponseCallback instances, which use
 * SettingActivity.this for their toasts.
 */
package com.fennemex.activity.centre;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.fennemex.R;
import com.fennemex.binding.SettingBinding;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.net.NetRequest;
import com.fennemex.net.ResponseCallback;
import com.fennemex.utils.Utils;
import com.fennemex.utils.VersionUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 设置页
 */

public class SettingActivity extends BaseActivity {

    private SettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        initView();
    }

    private void initView() {
        setTitle(this, "设置", true);
        // The displayed version is a fixed literal set on the binding, not read from the installed
        // package.
        binding.setVersion("3.0.1");
    }

    /**
     * Sends type=android and reads data.version from the reply. A reply without data shows the
     * failure toast, while a reply with data but no version object shows nothing at all.
     */
    private void checkUpdate() {
        new NetRequest<JSONObject>() {

            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> paramMap) {
                paramMap.put("type", "android");
                return paramMap;
            }

        }.requestJsonObject("http://api.app-backend.example/v1/train/version", new ResponseCallback() {

            @Override
            public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object data) {
                handleVersionResponse(requestInfo, (JSONObject) data);
            }

            public void handleVersionResponse(NetRequest.RequestInfo requestInfo, JSONObject response) {
                JSONObject body = response.optJSONObject("data");
                if (body != null) {
                    JSONObject version = body.optJSONObject("version");
                    if (version != null) {
                        VersionUtils versionUtils = VersionUtils.getInstance(SettingActivity.this);
                        // optString yields an empty string for missing keys, so number,
                        // is_install, android_url and description never come out null. An
                        // is_install of "1" becomes the true flag passed to update, and any other
                        // value gives false.
                        if (versionUtils.isNewVersion(version.optString("number"))) {
                            toast(SettingActivity.this, "发现新版本");
                            boolean isInstall = version.optString("is_install").equals("1");
                            versionUtils.update(version.optString("number"), version.optString("android_url"),
                                    version.optString("description"), isInstall);
                        } else {
                            toast(SettingActivity.this, "您当前版本为最新版本");
                        }
                    }
                } else {
                    onNetFailure(null);
                }
            }

            @Override
            public void onNetFailure(int code, String message) {
                toast(SettingActivity.this, "获取最新版本失败");
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_password://修改密码
                // The login check reads MainApplication's shared user info; without a login the
                // password screen is never opened.
                if (MainApplication.getUserInfo().isLogin()) {
                    startActivity(new Intent(this, UpdatePwdActivity.class));
                } else {
                    toast(this, "您还未登录");
                }
                break;
            case R.id.setting_clean://清除缓存
                MainApplication.getCache().clear();
                Utils.deleteFile(getCacheDir());
                Utils.deleteFile(getExternalCacheDir());
                // Glide's clearDiskCache must not run on the main thread, so it gets its own
                // thread. The toast below therefore appears at once, possibly before the disk
                // cache has finished clearing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(MainApplication.getInstance()).clearDiskCache();
                    }
                }).start();
                toast(this, "缓存已清理");
                break;
            case R.id.setting_relation://联系我们
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000")));
                break;
            case R.id.setting_about://关于
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.setting_version://版本更新
                checkUpdate();
                break;
            case R.id.setting_exit://退出登录
                if (MainApplication.getUserInfo().isLogin()) {
                    MainApplication.getInstance().clearUserData();
                    toast(this, "退出成功");
                } else {
                    toast(this, "您还未登录");
                }
                // The screen closes whether or not a user was logged in.
                finish();
                break;
        }
    }
}
