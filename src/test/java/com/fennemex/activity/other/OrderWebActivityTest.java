/*
 * Tests OrderWebActivity against the stub server that the Server rule provides. It covers the
 * order list opened from the centre screen, the details pages opened with a type and an order
 * number, and each OrderWebJsBridge method that those pages call. Every test first logs in,
 * keeping the token the activity must send as access_token and the stub user that orders are added
 * to. Web.loaded reads the URL the screen's web view loaded, and Web.page fetches that URL's page
 * from the server. Web.bridge returns the bridge object, so tests call its methods directly, as a
 * page script would.
 */
package com.fennemex.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fennemex.R;
import com.fennemex.activity.main.LoginActivity;
import com.fennemex.activity.train.TicketActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;
import com.fennemex.testing.Web;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.Accounts;
import stubserver.Centre;

/** My orders (OrderWebActivity): the list and details pages, and the bridge its pages call. */
@RunWith(RobolectricTestRunner.class)
public class OrderWebActivityTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own Server object.
     */
    @Rule
    public final Server server = new Server();
    private String token;
    private Accounts.User user;

    @Before
    public void logIn() throws Exception {
        // The token returned by the login is the value every loaded URL must carry as
        // access_token.
        token = Ui.loginAs(Server.MOBILE, Server.PASSWORD).getToken();
        user = server.stub.accounts.byMobile(Server.MOBILE);
    }

    @Test
    public void myOrdersLoadsTheListPageOfTheUsersOrders() throws Exception {
        // The order is stored with one detail entry, whose value the list page must then show.
        server.stub.centre.addOrder(user, 8, Collections.singletonMap("车次", "G6101 广州南→深圳北"));
        OrderWebActivity screen = Ui.fromCentre(R.id.centre_order, OrderWebActivity.class);

        assertNotNull(Ui.withText(screen.getWindow().getDecorView(), "我的订单"));
        // The list URL carries only the access token, with no order number.
        assertEquals("https://api.app.example/web/order/list?access_token=" + token, Web.loaded(screen));
        assertTrue(Web.page(server, Web.loaded(screen)).contains("G6101 广州南→深圳北"));
    }

    @Test
    public void aTicketOrderOpensItsDetailsPage() throws Exception {
        // Type 8 selects the plain details path.
        assertDetails(8, "/web/order/details");
    }

    @Test
    public void aMealOrderOpensItsDiningDetailsPage() throws Exception {
        // Type 9 selects the dining details path, so the type number alone chooses the page.
        assertDetails(9, "/web/order/dining/details");
    }

    @Test
    public void againLoginLogsOutAndAsksToLogIn() throws Exception {
        OrderWebActivity screen = Ui.fromCentre(R.id.centre_order, OrderWebActivity.class);
        // This logs the user out and sends them to LoginActivity, leaving the orders screen to the
        // login flow.
        bridge(screen).againLogin();

        assertFalse(MainApplication.getUserInfo().isLogin());
        assertNotNull(Ui.started(screen, LoginActivity.class));
    }

    @Test
    public void againTicketFromMyOrdersOpensTicketsAndCloses() throws Exception {
        OrderWebActivity screen = Ui.fromCentre(R.id.centre_order, OrderWebActivity.class);
        // The orders screen both starts TicketActivity and finishes itself, so back does not
        // return to the list.
        bridge(screen).againTicket();

        assertNotNull(Ui.started(screen, TicketActivity.class));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void callUpDials() throws Exception {
        OrderWebActivity screen = Ui.fromCentre(R.id.centre_order, OrderWebActivity.class);
        // The number is handed to the dialer as a tel: URI with ACTION_DIAL, which opens the
        // dialer without placing the call.
        bridge(screen).callUp("000-00000000");

        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());
    }

    @Test
    public void copyContentCopiesAndSaysSo() throws Exception {
        OrderWebActivity screen = Ui.fromCentre(R.id.centre_order, OrderWebActivity.class);
        // The first argument only names the item in the toast text, and the second is the text
        // placed on the clipboard.
        bridge(screen).copyContent("订单号", "800000001");

        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制订单号到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigationWalksToThePlace() throws Exception {
        OrderWebActivity screen = Ui.fromCentre(R.id.centre_order, OrderWebActivity.class);
        // The bridge takes the coordinates as strings, and they must arrive in NavigatorActivity
        // as the same doubles; the delta of 0 requires exact values.
        bridge(screen).navigation("23.1291", "113.2644");

        Intent walk = Ui.started(screen, NavigatorActivity.class);
        assertEquals(23.1291, walk.getDoubleExtra("latitude", 0), 0);
        assertEquals(113.2644, walk.getDoubleExtra("longitude", 0), 0);
    }

    /** An order of the type opened by number (as its booking screen does) loads that details page with the token. */
    private void assertDetails(int type, String path) throws Exception {
        Centre.Order order = server.stub.centre.addOrder(user, type, Collections.singletonMap("车次", "G6101"));
        // The extras are the type and the order number under "order_id", which the activity must
        // send to the server as order_no.
        OrderWebActivity screen = Ui.start(OrderWebActivity.class, new Intent().putExtra("type", type).putExtra("order_id", order.orderNo));

        Uri url = Uri.parse(Web.loaded(screen));
        assertEquals(path, url.getPath());
        assertEquals(token, url.getQueryParameter("access_token"));
        assertEquals(order.orderNo, url.getQueryParameter("order_no"));
        // The details page calls copyContent with the order number, which ties the page to the
        // bridge method tested above.
        assertTrue(Web.page(server, url.toString()).contains("copyContent('订单号','" + order.orderNo + "')"));
    }

    /**
     * Casts the bridge registered on the screen's web view to OrderWebJsBridge, so tests can call
     * its methods without running page script.
     */
    private static OrderWebActivity.OrderWebJsBridge bridge(OrderWebActivity screen) {
        return Web.bridge(screen, OrderWebActivity.OrderWebJsBridge.class);
    }
}
