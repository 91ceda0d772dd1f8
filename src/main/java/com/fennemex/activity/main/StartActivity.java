/*
 * Shows a two-page guide on the first launch, or a splash screen that moves to MainActivity after
 * two seconds on later launches; an "isGuide" marker in ACache decides which. In the same
 * onCreate, if a login is stored, it posts the refresh token and sso id in the background. A good
 * reply rewrites the tokens and profile in MainApplication's user info, and a rejected one clears
 * the user data. The splash Timer is the only state that needs cleanup, and onDestroy cancels it.
 */
package com.fennemex.activity.main;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.yolanda.nohttp.RequestMethod;
import com.fennemex.R;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.ActivityStartBinding;
import com.fennemex.cache.CityCache;
import com.fennemex.model.bean.UserLoginBean;
import com.fennemex.model.view.UserViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.net.ResponseCallback;
import com.fennemex.utils.ACache;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Describe：启动页、引导页
 */
public class StartActivity extends AppCompatActivity {
    private ActivityStartBinding binding;
    private ACache cache;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature and full-screen flags are set before super.onCreate and
        // setContentView, because requesting a window feature after content has been added throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_start);
        setupGuideOrSplash();

        // Runs alongside the guide or splash and never delays navigation; its result only changes
        // stored user data.
        refreshSession();//校验session是否过期

        // Called on every launch, whichever branch setupGuideOrSplash took.
        CityCache.getInstance(CityCache.CityType.TRAIN).loadTrainStations(null);
    }

    //判断启动引导页或者启动页
    private void setupGuideOrSplash(){
        cache = ACache.get(this);
        String isGuide = cache.getAsString("isGuide");
        // A missing or empty marker means first launch. The marker is stored at once, so every
        // later launch takes the splash branch even if the guide is left early.
        if (TextUtils.isEmpty(isGuide)){//首次启动
            cache.put("isGuide", "true");
            binding.setExpanded(true);
            binding.pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // Exactly two guide pages: position 0 shows flash1, any other position flash2.
                    return 2;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView view = new ImageView(StartActivity.this);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    Glide.with(StartActivity.this).load(position == 0 ? R.mipmap.flash1 : R.mipmap.flash2).into(view);
                    // The ImageView itself is returned as the page key, which isViewFromObject
                    // matches by identity.
                    container.addView(view);
                    return view;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });

            //记录当前页
            binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Stores the selected page in the binding so the layout can react to it.
                    binding.setPageIndex(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }else {
            binding.setExpanded(false);
            // The task runs on the Timer's own background thread, not the UI thread, two seconds
            // after scheduling.
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    skipMain(null);
                }
            }, 2000);
        }
    }

    //离开启动页时不再进入主页
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null on the first-launch path, where nothing is scheduled. Cancelling it stops
        // a pending skipMain from opening MainActivity after this screen is gone.
        if (timer != null) timer.cancel();
    }

    //进入主页
    public void skipMain(View view){
        // The View argument is never read, so the timer can pass null; finish removes this screen
        // so Back from MainActivity does not return to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    //后台校验session是否过期，过期则退出登录
    private void refreshSession(){
        // Sends nothing unless a login is stored.
        if (MainApplication.getUserInfo().isLogin()){
            NetRequest<UserLoginBean> request = new NetRequest<UserLoginBean>(){
                @Override
                public HashMap<String, Object> getParams(HashMap<String, Object> requestMap) {
                    requestMap.put("access_device", MainApplication.getInstance().getMacAddress());
                    requestMap.put("refresh_token", MainApplication.getUserInfo().getRefreshToken());
                    requestMap.put("sso_id", MainApplication.getUserInfo().getSsoId());
                    requestMap.put("timestamp", new Date().getTime());
                    // Computed last so getRefreshSign is given the complete map.
                    requestMap.put("sign", UserViewModel.Login.getRefreshSign(requestMap));
                    return requestMap;
                }
            };

            request.requestBean("https://api.service.example/v1/authorize/refresh", RequestMethod.POST, true, new ResponseCallback() {
                @Override
                public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object result) {
                    handleRefreshResult(requestInfo, (UserLoginBean) result);
                }

                //刷新请求回调
                public void handleRefreshResult(NetRequest.RequestInfo requestInfo, UserLoginBean result) {
                    UserLoginBean.UserBean user = result.getUser();
                    // Same success rule as the login screens; unlike them, the mobile number is
                    // not rewritten here.
                    if (user != null && user.getSso_id() != -1){
                        MainApplication.getUserInfo()
                                .setSsoId(result.getSso_id())
                                .setName(result.getUser().getNick_name())
                                .setFaceUrl(result.getUser().getHead_img_url())
                                .setToken(result.getAccess_token())
                                .setRefreshToken(result.getRefresh_token());
                    }else{
                        // A rejected refresh clears the stored user data and asks the user to sign
                        // in again.
                        MainApplication.getInstance().clearUserData();
                        Toast.makeText(StartActivity.this, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onNetFailure(int responseCode, String result) {

                }
            });
        }
    }

}
