/*
 * Base screen for the app: it keeps a static list of open activities for exit, hooks swipe-back
 * and analytics into the lifecycle, and binds a shared title bar whose embedded error view drives
 * showNotData and hintNotData. A subclass calls setTitle after setting its layout. That call
 * registers the activity and binds the bar, and only then do the title, error-view and
 * title-action helpers take effect. Loading dialogs, one reused toast, and web and large-image
 * launches are also offered, and LoadingCallback ties a request's start and finish to showLoading
 * and hideLoading.
 */
package com.fennemex.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.common.collect.Lists;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.yolanda.nohttp.Logger;
import com.fennemex.R;
import com.fennemex.binding.HeaderTitleBarBinding;
import com.fennemex.binding.UniversalNotDataBinding;
import com.fennemex.activity.main.MainActivity;
import com.fennemex.activity.other.ShowImageActivity;
import com.fennemex.activity.other.UniversalWebActivity;
import com.fennemex.net.ResponseCallback;
import com.fennemex.utils.Utils;

import java.util.List;

/**
 * 所有class的基类 实现一些方公用的方法
 */
public class BaseActivity extends BaseListenerActivity {
    /**
     * Created lazily by showLoading and then reused; onDestroy dismisses it so it does not stay
     * attached to a destroyed window.
     */
    private Dialog mLoadDialog;
    /**
     * One toast per activity, reused so a new message replaces the visible one instead of queuing
     * behind it.
     */
    private Toast mToast;
    /**
     * Set only by setTitle; the methods that use it check for null, so they do nothing before
     * then.
     */
    private HeaderTitleBarBinding mTitle;
    private UniversalNotDataBinding mNotData;
    /**
     * The activity passed to setTitle; showNotData, refreshData and the drawable setTitleOther use
     * it as their context.
     */
    private Activity mActivity;
    /**
     * Static, so one list is shared by every BaseActivity in the process; setTitle adds entries
     * through addActivity and onDestroy removes them.
     */
    private static List<Activity> activityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list is created before super.onCreate, so it already exists during the parent's
        // creation. It is created once and shared by all screens, so exit reaches every one.
        if (activityList == null) activityList = Lists.newLinkedList();
        super.onCreate(savedInstanceState);

        try {
            // Failures from the task query or the helper are logged and swallowed, so a swipe-back
            // problem does not stop the screen from opening.
            if ( !isTopActivity(MainActivity.class)) SwipeBackHelper.onCreate(this);
        } catch (Exception e) {
            Log.e("BaseActivity", e.getMessage() + "\n" +  Utils.callMethodAndLine());
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        try {
            super.onPostCreate(savedInstanceState);
            // Repeats the onCreate check so the helper's post-create step pairs with its create
            // step.
            if ( !isTopActivity(MainActivity.class)) SwipeBackHelper.onPostCreate(this);
        } catch (Exception e) {
            Log.e("BaseActivity", e.getMessage() + "\n" +  Utils.callMethodAndLine());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen to the analytics agent; each onResume here is matched by the onPause
        // call below.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {

        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // destroyed activity.
        if (mLoadDialog != null) mLoadDialog.dismiss();
        super.onDestroy();
        // Runs even if setTitle never added this screen; removeActivity then finds nothing and
        // changes nothing.
        removeActivity(this);
        // MainActivity 不使用手势返回
        try {
            // Every other screen registered in onCreate, where it was itself the top activity, so
            // it leaves here whether or not it called setTitle and whatever screen is on top now.
            if (! getLocalClassName().contains("MainActivity") ) {
                SwipeBackHelper.onDestroy(this);
            }
        } catch (Exception e) {
            Log.e("BaseActivity", e.getMessage() + "\n" + Utils.callMethodAndLine());
        }

    }

    /**
     *
     * @param activity 当前activity
     * @param title 标改
     * @param isBack 是否能够返回
     */
    public void setTitle(Activity activity, String title, boolean isBack) {
        // The layout must contain R.id.title_bar bound as a HeaderTitleBarBinding. The error view
        // also comes from this binding, so showNotData and hintNotData do nothing until setTitle
        // has run.
        mActivity = activity;
        addActivity(activity);
        mTitle = DataBindingUtil.bind(activity.findViewById(R.id.title_bar));
        mTitle.setActivity(activity);
        mTitle.setTitle(title);
        mTitle.setBackVisible(isBack);
        mNotData = mTitle.universalNotData;
    }

    /**
     * 动态改变title
     * @param title 新title
     */
    public void setNewTitle(String title) {
        // Ignored until setTitle has bound the bar.
        if(mTitle != null)  mTitle.setTitle(title);
    }

    public void showNotData() {
        // Defaults keep the layout's text, pass true to refreshData on retry, and skip the height
        // change and the image.
        showNotData(null, true);
    }

    public void showNotData(String content, boolean needFresh) {
        showNotData(content, needFresh, null);
    }

    public void showNotData(String content, boolean needFresh, View sv) {
        showNotData(content, needFresh, sv, null);
    }

    /**
     * 显示错误页面 页面加载失败等
     * @param needFresh 点击重试时传给 refreshData 的参数
     * @param sv 不为空时 错误页面的高度减去该view的高度
     */
    public void showNotData(final String content, final boolean needFresh, final View sv, Object resId) {
        if (mNotData == null) return;
        mNotData.setVisible(true);
        // Null or empty content keeps whatever text the view already shows; otherwise the content
        // is parsed as HTML.
        if (!TextUtils.isEmpty(content)) {
            mNotData.text.setText(Html.fromHtml(content));
        }
        // resId goes straight to Glide's load(Object), so it can be any model Glide accepts, not
        // only a drawable id.
        if (resId != null) {
            Glide.with(mActivity).load(resId).into(mNotData.image);
        }

        // A spinner that is still running here means the user's retry ended in this same error, so
        // the spinner is stopped and a reload-failed toast is shown.
        if (mNotData.refreshLayout.isRefreshing()) {
            mNotData.refreshLayout.setRefreshing(false);
            toast(mActivity, "页面重新加载失败");
        }
        // The listener is replaced on every call, so a retry passes the needFresh of the latest
        // call to refreshData.
        mNotData.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps repeated taps from starting overlapping refreshes; a later
                // showNotData call clears the spinner set here.
                if (!mNotData.refreshLayout.isRefreshing()) {
                    mNotData.refreshLayout.setRefreshing(true);
                    refreshData(needFresh);
                }
            }
        });

        if (sv != null) {
            mNotData.refreshLayout.setEnabled(true);
            // Posted so that both views have been measured. For example, a 1920px error view and a
            // 300px sv give a fixed height of 1620px.
            mNotData.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    // Only the full height is reduced; a later call finds it reduced already.
                    if (mNotData.getRoot().getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) return;
                    int height = mNotData.getRoot().getMeasuredHeight();
                    int height2 = sv.getMeasuredHeight();
                    // The new params are LinearLayout ones, so this assumes the error view sits in
                    // a LinearLayout.
                    mNotData.getRoot().setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height - height2));
                }
            });
        }

    }

    /**
     * Retry hook called from the error view with the needFresh given to showNotData; subclasses
     * override it to reload.
     */
    public void refreshData(boolean needFresh) {
        toast(mActivity, "into");
    }

    /**
     * 隐藏错误页面 充满全屏的
     */
    public void hintNotData() {
        if (mNotData != null) {
            mNotData.setVisible(false);
        }
    }

    public void setTitle(Activity activity, @StringRes int title, boolean isBack) {
        // Resolves the string resource and delegates, so both overloads share the same setup.
        this.setTitle(activity, activity.getResources().getString(title), isBack);
    }

    public void setTitleOther(String text, View.OnClickListener l) {
        // Empty text leaves the action view hidden and its listener unchanged.
        if (mTitle != null && !TextUtils.isEmpty(text)) {
            mTitle.otherView.setVisibility(View.VISIBLE);
            mTitle.otherView.setText(text);
            mTitle.otherView.setOnClickListener(l);
        }
    }

    public void setTitleOther(@DrawableRes int res, View.OnClickListener l) {
        if (mTitle != null) {
            mTitle.otherView.setVisibility(View.VISIBLE);
            Drawable drawable = mActivity.getResources().getDrawable(res);
            // setCompoundDrawables draws using the drawable's own bounds, so the icon is given a
            // square of Utils.dip2px(this, 20) pixels and placed to the right of the text.
            drawable.setBounds(0, 0, Utils.dip2px(this, 20), Utils.dip2px(this, 20));
            mTitle.otherView.setCompoundDrawables(null, null, drawable, null);
            mTitle.otherView.setOnClickListener(l);
        }
    }

    public Toast toast(String msg) {
        return toast(this, msg);
    }

    public Toast toast(Activity activity, String msg) {
        return toast(activity, msg, false);
    }

    /**
     * Only the first call sets the duration; later calls change just the text, so longToast is
     * ignored once the toast exists. If the activity is finishing, nothing is shown, but the toast
     * is still returned.
     */
    public Toast toast(Activity activity, String msg, boolean longToast) {
        if (mToast == null) {
            mToast = Toast.makeText(activity, msg, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        if (!activity.isFinishing()) mToast.show();
        return mToast;
    }

    /**
     * 跳转问题url 可以附带参数  到网页地址
     * @param title title
     * @param url url
     */
    public void openUrl(String title, String url) {
        openUrl(title, url, false);
    }

    public void openUrl(String title, String url, boolean needLogin) {
        // A missing title or url opens nothing.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) return;
        if (!(url.startsWith("https://") || url.startsWith("http://"))) url = "http://" + url;
        Intent intent = new Intent(this, UniversalWebActivity.class)
                .putExtra("title", title)
                .putExtra("url", url);
        // With needLogin the intent goes to the application, which starts it at once when the user
        // check passes and otherwise keeps it pending.
        if (needLogin) {
            MainApplication.getInstance().openAfterLogin(this, intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * 大图显示链接
     * @param url 链接
     */
    public void bigImage(String url) {
        // -1 means no placeholder or error image, because only positive ids are put into the
        // intent.
        this.bigImage(url, -1, -1);
    }

    public void bigImage(String url, @DrawableRes int place, @DrawableRes int error) {
        Intent intent = new Intent(this, ShowImageActivity.class);
        intent.putExtra("url", url);
        if (place > 0) intent.putExtra("place", place);
        if (error > 0) intent.putExtra("error", error);
        startActivity(intent);
        // Zero animations, so the image screen appears without a transition.
        this.overridePendingTransition(0, 0);
    }

    /**
     * An inner non-static class, so each callback holds its activity and shows that screen's
     * dialog while the request runs; concrete subclasses supply the response handling.
     */
    public abstract class LoadingCallback<T> extends ResponseCallback<T> {

        @Override
        public void onNetStart() {
            showLoading();
        }

        @Override
        public void onNetFinish() {
            hideLoading();
        }
    }

    public void showLoading() {
        // No dialog is created or shown once the activity is finishing.
        if (isFinishing()) return;
        if (mLoadDialog == null) {
            mLoadDialog = new Dialog(this, R.style.LoadDialog);
            mLoadDialog.setContentView(R.layout.dialog_loading);
            // Not cancelable, so the key listener below handles back instead: on the key-down of
            // back it hides the dialog, and returning false leaves the event unconsumed.
            mLoadDialog.setCancelable(false);
            mLoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        BaseActivity.this.hideLoading();
                    }
                    return false;
                }
            });
        }
        if (!mLoadDialog.isShowing()) mLoadDialog.show();
    }

    public void hideLoading() {
        // Once the activity is finishing, the dialog is left for onDestroy to dismiss.
        if (isFinishing()) return;
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * Finds this process's name by matching its pid among the running app processes; returns an
     * empty string when no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    // 管理已打开的Activity列表

    public void addActivity(Activity activity) {
        // Removes this same object if it is already listed, so repeated setTitle calls add no
        // duplicates; another instance of the same class stays listed.
        if( getActivity(activity.getClass()) != null ){
            removeActivity(activity);
        }
        activityList.add(activity);
    }

    /**
     * Substring match against the class name of the top activity in the most recent task.
     */
    public boolean isTopActivity(Class cls) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        return runningTaskInfos.get(0).topActivity.getClassName().contains(cls.getName());
    }

    /**
     * Returns the first listed activity whose component class name contains cls's name, or null if
     * none does.
     */
    public Activity getActivity(Class cls) {
        for (int i = 0; i < activityList.size(); i++) {

            if (activityList.get(i).getComponentName().getClassName().toString().contains(cls.getName())){
                return activityList.get(i);
            }
        }
        return null;
    }

    public void removeActivity(Activity activity) {
        // The class check only gates the call; remove still drops just this exact instance.
        if (getActivity(activity.getClass()) != null) {
            activityList.remove(activity);
        }
    }

    /**
     * 退出应用时的操作
     */
    public void exit() {
        try {

            // Only finishes screens here; each one leaves the list later in its own onDestroy, so
            // the list is not changed during this loop.
            for (Activity activity : activityList) {

                if (activity != null && !activity.isFinishing()) {
                    Log.e("退出activity===>", activity.getClass().getName());
                    activity.finish();
                }
            }
        } catch (Exception e) {
            Logger.e(Utils.callMethodAndLine());

            // If finishing any screen throws, the process is ended outright.
            System.exit(0);
        }
    }
}
