/*
 * Shows a web page whose URL and title arrive as intent extras, inside a Tencent smtt WebView, and
 * keeps all navigation in that view. onCreate configures the view, loads the page, then attaches a
 * touch listener to the activity's swipe-back layout. The page client and that listener share
 * pageLoading and touchStartX to decide when the swipe-back gesture is on: it is switched off once
 * a drag starts over a page with history, and switched back on at release unless a page is
 * loading, and again whenever a page finishes. The back key and finish() both step back through
 * web history first, and closeActivity closes the screen directly.
 */
package com.fennemex.activity.other;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fennemex.R;
import com.fennemex.binding.UniversalWebViewBinding;
import com.fennemex.base.BaseActivity;
import com.fennemex.utils.Utils;

/**
 * 通用的webview
 */
public class UniversalWebActivity extends BaseActivity {

  private UniversalWebViewBinding binding;
  private SwipeBackPage swipeBackPage;
  /**
   * A value of 0 means no drag is being tracked. The first ACTION_MOVE records the X and turns
   * swipe-back off. The value returns to 0 at every ACTION_UP.
   */
  private float touchStartX = 0;
  private boolean pageLoading = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The binding must exist before configureWebView and before the touch listener runs, since
    // both read binding.webView.
    binding = DataBindingUtil.setContentView(this, R.layout.universal_web_view);
    WebView webView = binding.webView;
    configureWebView(webView, webView.getSettings());
    loadPage(webView);
    // Swipe-back is wired last, after the page load has started, and its listener reads
    // binding.webView on every touch.
    initSwipeBack(this);
  }

  /**
   *  初始化WebView组件
   */
  public void configureWebView(WebView webView, WebSettings settings) {
    settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);//能够和js交互
    settings.setUseWideViewPort(true);//缩放至屏幕的大小
    settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
    webView.requestFocusFromTouch();
    webView.setWebViewClient(new PageViewClient());
    webView.setWebChromeClient(new DialogChromeClient());
    // Returning true marks the long press as consumed, so the WebView's own long-press handling
    // does not run.
    webView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        return true;
      }
    });
  }

  /**
   *  获取webview的地址
   */
  public void loadPage(WebView webView) {
    // The title extra is shown first, and onReceivedTitle may later replace it through
    // setNewTitle.
    setTitle(this, getIntent().getStringExtra("title"), true);
    webView.loadUrl(getIntent().getStringExtra("url"));
  }

  /**
   *  初始化侧滑组件
   */
  public void initSwipeBack(BaseActivity context) {
    try {
      // The touch listener goes on the swipe-back layout itself, so every touch on the page passes
      // through backSwipeListener before normal handling.
      swipeBackPage = SwipeBackHelper.getCurrentPage(context);
      swipeBackPage.getSwipeBackLayout().setOnTouchListener(backSwipeListener);
    } catch (Exception e) {
      com.umeng.analytics.MobclickAgent.reportError(this, e);
      Log.e("UniversalWebActivity--", e.getMessage()+"\n"+ Utils.callMethodAndLine());
    }
  }

  /**
   *  WebView客户端
   */
  public class PageViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Each link is loaded into this same view, and returning true tells the WebView the client
      // has handled it.
      view.loadUrl(url);
      return true;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
      super.onPageStarted(webView, url, favicon);
      // While pageLoading is true, backSwipeListener leaves swipe-back off when the finger lifts.
      showLoading();
      pageLoading = true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
      super.onPageFinished(webView, url);
      hideLoading();
      pageLoading = false;
      // Re-enabling here covers a release that happened while the page was still loading.
      swipeBackPage.getSwipeBackLayout().setEnableGesture(true);
    }
  }

  private View.OnTouchListener backSwipeListener = new View.OnTouchListener() {
    @Override public boolean onTouch(View v, MotionEvent event) {
      // Without web history the listener does nothing, so the swipe-back gesture keeps its default
      // behaviour.
      if (binding.webView.canGoBack()) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_MOVE:
            if (touchStartX == 0) {
              touchStartX = event.getX();     //只获取一次起始坐标
              swipeBackPage.getSwipeBackLayout().setEnableGesture(false);//浏览网页滑动的时候，禁止侧滑
            }
            break;
          case MotionEvent.ACTION_UP:
            //当滑动距离足够，webview返回上一页
            if (touchStartX != 0 && event.getX() - touchStartX > 100) {
              // A drag that starts at x=50 and ends at x=180 gives 130 > 100, so the view goes
              // back one page; ending at x=140 gives 90 and nothing happens.
              binding.webView.goBack();
            }
            // Resetting to 0 makes the next ACTION_MOVE record a fresh start point.
            touchStartX = 0;
            if (!pageLoading) {
              swipeBackPage.getSwipeBackLayout().setEnableGesture(true);//页面未在加载时恢复侧滑
            }
            break;
        }
      }
      // Returning false leaves the event unconsumed, so the swipe-back layout and the page still
      // receive it.
      return false;
    }
  };

  /**
   * 重写WebChromeClient中的alert
   */
  public class DialogChromeClient extends WebChromeClient {

    @Override
    public void onReceivedTitle(WebView webView, String title) {
      //设置网页标题
      if (!title.contains(".") || !title.contains("/")) {
        // A title is skipped only when it has both a "." and a "/": "a.b/c" is skipped, while
        // "v1.2" and "Home" are shown.
        UniversalWebActivity.this.setNewTitle(title);
      }
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
      // Returning true tells the WebView this dialog handles the alert; the script resumes once OK
      // calls confirm.
      new AlertDialog.Builder(webView.getContext()).setTitle("提示信息")
          .setMessage(message)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              result.confirm();
            }
          })
          .create()
          .show();
      return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
      // OK resolves the page's confirm() as accepted through result.confirm, and Cancel resolves
      // it as declined through result.cancel.
      new AlertDialog.Builder(view.getContext()).setTitle("提示信息")
          .setMessage(message)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
              result.confirm();
            }
          })
          .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
              result.cancel();
            }
          })
          .create()
          .show();
      return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              final JsPromptResult result) {
      // The input box starts with the page's default value; OK returns its current text through
      // confirm, and Cancel returns through cancel.
      final EditText et = new EditText(view.getContext());
      et.setText(defaultValue);
      new AlertDialog.Builder(view.getContext()).setTitle("提示信息")
          .setView(et)
          .setMessage(message)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              result.confirm(et.getText().toString());
            }
          })
          .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
              result.cancel();
            }
          })
          .create()
          .show();
      return true;
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    //返回键优先让webview后退，无法后退时关闭界面
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (binding.webView.canGoBack()) {
        binding.webView.goBack();
      } else {
        // super.finish is called here because this class's own finish() sends control back into
        // this method.
        super.finish();
      }
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void finish() {
    // finish() is turned into a back-key press, so it steps back through web history before
    // closing; the null event is never read on the back-key branch.
    onKeyDown(KeyEvent.KEYCODE_BACK, null);
  }

  /**
   * finish()已改为webview后退，此方法直接关闭界面
   */
  public void closeActivity() {
    // Calls the parent's finish, bypassing the override above, so the screen closes even when the
    // page has history.
    super.finish();
  }

  public UniversalWebViewBinding getBinding() {
    return binding;
  }
}
