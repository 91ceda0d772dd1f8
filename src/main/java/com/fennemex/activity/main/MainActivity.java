/*
 * Hosts the two main tabs, home and personal centre, in a ViewPager and sends their clicks to
 * feature screens. The titles and fragments lists are parallel: a page index picks both the
 * fragment and, through onPageSelected, the toolbar title and the bound position. Entries that
 * need an account go through MainApplication.openAfterLogin, while home features and settings
 * start directly. On creation it asks the server for the latest version and hands the result to
 * VersionUtils. Leaving the app needs two back presses within one second.
 */
package com.fennemex.activity.main;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;

import com.google.common.collect.Lists;
import com.fennemex.R;
import com.fennemex.activity.centre.DataInfoActivity;
import com.fennemex.activity.centre.PassengerActivity;
import com.fennemex.activity.centre.RecordActivity;
import com.fennemex.activity.centre.SettingActivity;
import com.fennemex.activity.hotel.HotelActivity;
import com.fennemex.activity.meal.CouponWebActivity;
import com.fennemex.activity.meal.MealTrainActivity;
import com.fennemex.activity.other.OrderWebActivity;
import com.fennemex.activity.train.TicketActivity;
import com.fennemex.activity.train.WaitSiteActivity;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.MainActivityBinding;
import com.fennemex.fragment.CentreFragment;
import com.fennemex.fragment.HomeFragment;
import com.fennemex.net.NetRequest;
import com.fennemex.net.ResponseCallback;
import com.fennemex.utils.VersionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private MainActivityBinding binding;
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;
    /**
     * True only during the one-second window after a first back press. onKeyDown sets it, and a
     * delayed task clears it.
     */
    private boolean exitPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        initPager();
        bindPageListener();
        checkUpdate();
    }

    private void initPager() {
        // Index-aligned with fragments: position 0 is the home tab and position 1 the personal
        // centre. Both lists must change together.
        titles = Lists.newArrayList("掌上铁路", "个人中心");
        fragments = Lists.newArrayList(new HomeFragment(), new CentreFragment());

        binding.setTitles(titles);
        setTitle(this, titles.get(0), false);

        binding.pager.setVisibility(View.VISIBLE);
        binding.pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same fragment instances built in initPager instead of creating new
                // ones per call.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // Fixed at 2 to match the two lists; adding a tab means changing this count as
                // well.
                return 2;
            }
        });
    }

    private void bindPageListener() {
        binding.pager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        setNewTitle(titles.get(position));

        // Passes the selected page index to the layout binding so the views bound to position can
        // update.
        binding.setPosition(position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.user_face:
            case R.id.user_name:
                // Tapping the face or name when already logged in does nothing. When logged out it
                // opens login with a null target intent.
                if (!MainApplication.getUserInfo().isLogin())
                    MainApplication.getInstance().openAfterLogin(this, null);
                break;

            case R.id.centre_info:
                MainApplication.getInstance().openAfterLogin(this, new Intent(this, DataInfoActivity.class));
                break;

            case R.id.centre_passenger:
                MainApplication.getInstance().openAfterLogin(this, new Intent(this, PassengerActivity.class));
                break;

            case R.id.integral:
                MainApplication.getInstance().openAfterLogin(this, new Intent(this, RecordActivity.class));
                break;

            case R.id.centre_order:
                MainApplication.getInstance().openAfterLogin(this, new Intent(this, OrderWebActivity.class).putExtra("isStart", true));
                break;

            case R.id.centre_coupon:
                MainApplication.getInstance().openAfterLogin(this, new Intent(this, CouponWebActivity.class));
                break;

            case R.id.centre_setting:
                // Settings and the home feature screens start without the login gate used for the
                // centre entries above.
                startActivity(new Intent(this, SettingActivity.class));
                break;

            case R.id.home_meal:
                startActivity(new Intent(this, MealTrainActivity.class));
                break;

            case R.id.home_hotel:
                startActivity(new Intent(this, HotelActivity.class));
                break;

            case R.id.home_navigator:
                startActivity(new Intent(this, WaitSiteActivity.class));
                break;

            case R.id.home_ticket:
                startActivity(new Intent(this, TicketActivity.class));
                break;
        }
    }

    private void checkUpdate() {
        final VersionUtils versionUtils = VersionUtils.getInstance(this);
        new NetRequest<JSONObject>() {
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> raw) {
                raw.put("type", "android");
                return raw;
            }
        }.requestJsonObject("http://api.railway.example/v1/train/version", new ResponseCallback() {
            @Override
            public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object data) {
                handleVersion(requestInfo, (JSONObject) data);
            }

            public void handleVersion(NetRequest.RequestInfo requestInfo, JSONObject data) {
                JSONObject mData = data.optJSONObject("data");
                if (mData != null) {
                    JSONObject version = mData.optJSONObject("version");
                    if (version != null) {
                        // optString returns an empty string for a missing key, so equals never
                        // sees null. For example, is_install "0" plus a false
                        // isNewVersion(last_number) gives an optional update.
                        boolean isForce = version.optString("is_install").equals("1")
                                || versionUtils.isNewVersion(version.optString("last_number"));
                        versionUtils.update(version.optString("number"),
                                version.optString("android_url"),
                                version.optString("description"),
                                isForce);
                    }
                }
            }

            @Override
            public void onNetFailure(int statusCode, String message) {
            }
        });
    }

    // Back must be pressed twice within one second to leave the app.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitPending) {
                finish();
            } else {
                toast(this, "再按一次退出");
                exitPending = true;
                // The TimerTask is used only as a Runnable on a main-thread Handler; after 1000 ms
                // it resets the flag, so a later press counts as a new first press.
                new Handler().postDelayed(new TimerTask() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 1000);
            }
            // Consumes every back press so the default handling never closes the activity on the
            // first press.
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
