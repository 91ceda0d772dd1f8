/*
 * Process-wide application object: onCreate stores the single instance, creates the cache and
 * starts the HTTP, image, web-view and analytics libraries, and the static getters read that
 * instance. It also holds the current user model, created on first use. It keeps one pending
 * intent that openAfterLogin stores until startPendingActivity launches it.
 */
package com.fennemex.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.NoHttp;
import com.fennemex.model.view.UserViewModel;
import com.fennemex.utils.ACache;

public class MainApplication extends MultiDexApplication {
    /**
     * 单例模式实现
     */
    private static MainApplication instance;
    private ACache cache;
    /**
     * Returns null before onCreate; getCache and getUserInfo both dereference the instance, so
     * they need onCreate to have run.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first because the calls below, and getCache and getUserInfo, all read it.
        instance = this;
        cache = ACache.get(instance);
        NoHttp.initialize(instance);
        Fresco.initialize(instance);
        QbSdk.initX5Environment(instance, null);

        // getUserInfo creates the User on its first call.
        this.getUserInfo().isLogin();

        MobclickAgent.setScenarioType(instance, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.a(true);
    }

    public String getMacAddress() {
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Only one intent waits at a time; each openAfterLogin call replaces it.
     */
    private Intent pendingIntent;

    public void openAfterLogin(BaseActivity activity, Intent intent) {
        instance.pendingIntent = intent;
        if (getUserInfo().isLogin(activity)) instance.startPendingActivity(activity);
    }

    public void startPendingActivity(Activity activity){
        // Cleared even when it was null, and the user is refreshed afterwards whether or not
        // anything was started.
        if(pendingIntent != null) activity.startActivity(pendingIntent);
        pendingIntent = null;
        getUserInfo().refresh();
    }

    public static ACache getCache() {
        return instance.cache;
    }

     private UserViewModel.User user;

    public static UserViewModel.User getUserInfo() {
        if (instance.user == null) instance.user = new UserViewModel.User();
        return instance.user;
    }

    public void clearUserData() {
        getUserInfo().removeCache(false);
        getUserInfo().clean(false);
    }
}
