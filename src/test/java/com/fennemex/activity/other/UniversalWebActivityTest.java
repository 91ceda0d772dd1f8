package com.fennemex.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;
import com.fennemex.testing.Web;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web screen (UniversalWebActivity) with the points rules page, as BaseActivity.openUrl opens it, and the big image (ShowImageActivity). */
@RunWith(RobolectricTestRunner.class)
public class UniversalWebActivityTest {
    private static final String RULES = "http://api.backend.example/v1/grow/show/web";

    @Rule
    public final Server server = new Server();

    @Test
    public void theTitleFollowsThePages() {
        UniversalWebActivity screen = openRules();
        assertNotNull(Ui.withText(screen.getWindow().getDecorView(), "积分规则"));

        WebView page = Web.webkit(screen);
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "会员等级");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Ui.withText(screen.getWindow().getDecorView(), "会员等级"));
    }

    @Test
    public void backGoesBackInThePageHistoryBeforeClosing() {
        UniversalWebActivity screen = openRules();
        WebView page = Web.webkit(screen);
        shadowOf(page).pushEntryToHistory(RULES);
        String link = "http://api.backend.example/web/level";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        assertEquals(link, Web.loaded(screen));
        shadowOf(page).pushEntryToHistory(link);

        pressBack(screen);
        assertEquals(RULES, page.getUrl());
        assertFalse(screen.isFinishing());
        pressBack(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theBigImageShowsTheImageAtItsUrlAndATapCloses() throws Exception {
        String url = "http://127.0.0.1:" + server.stub.port() + "/v1/grow/level/icon/0.png";
        ShowImageActivity screen = Ui.start(ShowImageActivity.class, new Intent().putExtra("url", url));
        ImageView image = (ImageView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        Ui.await("the image", () -> image.getDrawable() != null);

        image.performClick();
        assertTrue(screen.isFinishing());
    }

    private static UniversalWebActivity openRules() {
        UniversalWebActivity screen = Ui.start(UniversalWebActivity.class, new Intent().putExtra("title", "积分规则").putExtra("url", RULES));
        assertEquals(RULES, Web.loaded(screen));
        return screen;
    }

    private static void pressBack(UniversalWebActivity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
