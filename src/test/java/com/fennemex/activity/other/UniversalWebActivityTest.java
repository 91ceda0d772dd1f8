/*
 * Drives UniversalWebActivity through Robolectric's WebView shadow. Each test opens the screen on
 * the rules URL with a title extra, then feeds it title callbacks, link loads, back keys or touch
 * events. It judges the result by the page URL, the title on screen, or whether the activity is
 * finishing. History is pushed onto the shadow by hand, so back steps and swipes are seen through
 * page.getUrl rather than through real loading. The last test starts ShowImageActivity on an image
 * the stub server rule serves, then taps the image.
 */
package com.fennemex.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;
import com.fennemex.testing.Web;
import com.jude.swipbackhelper.SwipeBackHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web screen (UniversalWebActivity) with the points rules page, as BaseActivity.openUrl opens it, and the big image (ShowImageActivity). */
@RunWith(RobolectricTestRunner.class)
public class UniversalWebActivityTest {
    /**
     * RULES is both the url extra that openRules passes and the first history entry. LEVEL is the
     * second entry, so a page still on LEVEL means no back step happened.
     */
    private static final String RULES = "http://api.backend.example/v1/grow/show/web";
    private static final String LEVEL = "http://api.backend.example/web/level";

    @Rule
    public final Server server = new Server();

    @Test
    public void theTitleFollowsThePages() {
        UniversalWebActivity screen = openRules();
        assertNotNull(Ui.withText(screen.getWindow().getDecorView(), "积分规则"));

        WebView page = Web.webkit(screen);
        // The title arrives through the WebChromeClient callback. The main looper is idled so that
        // whatever the screen posted in response has run before the new title text is looked up.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "会员等级");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Ui.withText(screen.getWindow().getDecorView(), "会员等级"));
    }

    @Test
    public void backGoesBackInThePageHistoryBeforeClosing() {
        UniversalWebActivity screen = openRules();
        WebView page = Web.webkit(screen);
        // The shadow gets two history entries: the rules page before the link load and the level
        // page after it, so back has something to step through.
        shadowOf(page).pushEntryToHistory(RULES);
        String link = "http://api.backend.example/web/level";
        // shouldOverrideUrlLoading is called directly, and the check below shows that the screen's
        // client loads the link in this same WebView.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        assertEquals(link, Web.loaded(screen));
        shadowOf(page).pushEntryToHistory(link);

        // The first back press, with an earlier entry present, steps to RULES and keeps the screen
        // open. The second press, with no earlier entry, finishes it.
        pressBack(screen);
        assertEquals(RULES, page.getUrl());
        assertFalse(screen.isFinishing());
        pressBack(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTapOnAPageWithHistoryDoesNotGoBack() {
        UniversalWebActivity screen = openRules();
        WebView page = withHistory(screen);
        // DOWN and UP at the same x is a tap with no sideways travel, so the page must stay on
        // LEVEL.
        touch(screen, MotionEvent.ACTION_DOWN, 300);
        touch(screen, MotionEvent.ACTION_UP, 300);

        assertEquals(LEVEL, page.getUrl());
    }

    @Test
    public void aSwipeAfterAShortDragGoesBack() {
        UniversalWebActivity screen = openRules();
        WebView page = withHistory(screen);
        // The first gesture travels only 20 pixels, from 300 to 320, and leaves the page on LEVEL.
        // The second runs from 30 to 200, a 170-pixel drag, and must step back to RULES, so the
        // short drag cannot block a later swipe.
        touch(screen, MotionEvent.ACTION_MOVE, 300);
        touch(screen, MotionEvent.ACTION_UP, 320);
        assertEquals(LEVEL, page.getUrl());

        touch(screen, MotionEvent.ACTION_MOVE, 30);
        touch(screen, MotionEvent.ACTION_MOVE, 200);
        touch(screen, MotionEvent.ACTION_UP, 200);
        assertEquals(RULES, page.getUrl());
    }

    @Test
    public void theBigImageShowsTheImageAtItsUrlAndATapCloses() throws Exception {
        // The URL points at the rule's stub server on the loopback address, using the port it
        // reports, so the image is fetched over HTTP inside the test.
        String url = "http://127.0.0.1:" + server.stub.port() + "/v1/grow/level/icon/0.png";
        ShowImageActivity screen = Ui.start(ShowImageActivity.class, new Intent().putExtra("url", url));
        // The image is taken as the first child of the content frame, so this relies on
        // ShowImageActivity putting an ImageView there.
        ImageView image = (ImageView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The drawable is awaited before the tap because it only appears once the image has
        // loaded.
        Ui.await("the image", () -> image.getDrawable() != null);

        image.performClick();
        assertTrue(screen.isFinishing());
    }

    private static UniversalWebActivity openRules() {
        UniversalWebActivity screen = Ui.start(UniversalWebActivity.class, new Intent().putExtra("title", "积分规则").putExtra("url", RULES));
        // This check guarantees that every test starts with the url extra loaded in the WebView.
        assertEquals(RULES, Web.loaded(screen));
        return screen;
    }

    /** The screen's page after the rules page and then the level page. */
    private static WebView withHistory(UniversalWebActivity screen) {
        WebView page = Web.webkit(screen);
        shadowOf(page).pushEntryToHistory(RULES);
        shadowOf(page).pushEntryToHistory(LEVEL);
        return page;
    }

    /** A touch event on the page at x, as the swipe-back layout hands it on. */
    private static void touch(UniversalWebActivity screen, int action, float x) {
        // The event goes straight to the swipe-back layout's touch listener, with the WebView as
        // the source view. Every event uses y 400 and time 0, so the gestures differ only in
        // action and x.
        SwipeBackHelper.getCurrentPage(screen).getSwipeBackLayout().touchListener().onTouch(screen.getBinding().webView, MotionEvent.obtain(0, 0, action, x, 400, 0));
    }

    private static void pressBack(UniversalWebActivity screen) {
        // An Activity handles back on the key-up, so both a down and an up are dispatched to make
        // one press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
