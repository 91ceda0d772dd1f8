/*
 * Tests the coupon web screen opened from the user centre. After Ui.loginAs, Ui.fromCentre taps
 * centre_coupon and returns the CouponWebActivity it started; Web.loaded reads the URL its WebView
 * loaded, and Web.page fetches that URL's page from the server. The bridge tests call
 * JavascriptBridge methods directly, as the page's script would.
 */
package com.fennemex.activity.meal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennemex.R;
import com.fennemex.activity.main.LoginActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;
import com.fennemex.testing.Web;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My coupons (CouponWebActivity): the coupons page and the bridge it calls. */
@RunWith(RobolectricTestRunner.class)
public class CouponWebActivityTest {
    @Rule
    public final Server server = new Server();

    @Test
    public void myCouponsLoadsTheCouponsPageWithTheToken() throws Exception {
        String token = Ui.loginAs(Server.MOBILE, Server.PASSWORD).getToken();
        CouponWebActivity screen = Ui.fromCentre(R.id.centre_coupon, CouponWebActivity.class);

        assertNotNull(Ui.withText(screen.getWindow().getDecorView(), "我的优惠券"));
        // The login's token goes into the page URL as the access_token query parameter.
        assertEquals("https://api.railmeal.example/v1/activity/web/coupon/user?access_token=" + token, Web.loaded(screen));
        assertTrue(Web.page(server, Web.loaded(screen)).contains("满50减10"));
    }

    @Test
    public void setNativeTitleSetsTheTitle() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        CouponWebActivity screen = Ui.fromCentre(R.id.centre_coupon, CouponWebActivity.class);
        bridge(screen).setNativeTitle("我的优惠券(3)");
        // Idling runs what the bridge call queued on the main looper before the title is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(Ui.withText(screen.getWindow().getDecorView(), "我的优惠券(3)"));
    }

    @Test
    public void againLoginLogsOutAndAsksToLogIn() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        CouponWebActivity screen = Ui.fromCentre(R.id.centre_coupon, CouponWebActivity.class);
        // againLogin logs the user out and starts LoginActivity.
        bridge(screen).againLogin();

        assertFalse(MainApplication.getUserInfo().isLogin());
        assertNotNull(Ui.started(screen, LoginActivity.class));
    }

    private static CouponWebActivity.JavascriptBridge bridge(CouponWebActivity screen) {
        return Web.bridge(screen, CouponWebActivity.JavascriptBridge.class);
    }
}
