/*
 * Tests paying for a ticket order. Setup logs in, adds a stub order with an unpaid amount, and
 * sets up OrderWebActivity on it. pay() calls the page's JavaScript bridge clickPay through
 * Trains.openBy, which yields PayWayActivity. Tests then check what the pay screen shows, the
 * toast and result code after PayTask answers, the scheme the pay request used, and that the
 * details page reloads once the pay screen hands back.
 */
package com.fennemex.activity.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.fennemex.R;
import com.fennemex.activity.other.OrderWebActivity;
import com.fennemex.testing.Server;
import com.fennemex.testing.Trains;
import com.fennemex.testing.Ui;
import com.fennemex.testing.Web;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubserver.Centre;

/** Paying a ticket order: its details page's pay button (OrderWebActivity clickPay) opens PayWayActivity. */
@RunWith(RobolectricTestRunner.class)
public class PayWayActivityTest {
    @Rule
    public final Server server = new Server();
    /**
     * The order is shared by setup and the tests. Its unpaid value must match the amount pay() is
     * given for the price checks to hold.
     */
    private Centre.Order order;
    private ActivityController<OrderWebActivity> details;

    @Before
    public void openTheOrder() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        // The same type 8 goes into the intent below, so the details page is opened for this kind
        // of order.
        order = server.stub.centre.addOrder(server.stub.accounts.byMobile(Server.MOBILE), 8, Collections.singletonMap("车次", "G6101 广州南→深圳北"));
        // Setting unpaid is what puts 67.00 into the clickPay call that the served page contains.
        order.unpaid = "67.00";
        details = Robolectric.buildActivity(OrderWebActivity.class,
                new Intent().putExtra("isStart", true).putExtra("type", 8).putExtra("order_id", order.orderNo)).setup();
    }

    @Test
    public void thePayButtonOpensPayWayWithTheOrderAndItsPrice() throws Exception {
        // The served page must call clickPay with the order number and the unpaid amount. The
        // tests then call the bridge with that same pair themselves rather than running the page's
        // script.
        assertTrue(Web.page(server, Web.loaded(details.get())).contains("clickPay('" + order.orderNo + "','67.00')"));
        PayWayActivity pay = pay("67.00").get();

        assertEquals(order.orderNo, pay.getIntent().getStringExtra("order_id"));
        // Texts 1 and 2 on the pay screen are the amount label and the price with its currency
        // sign.
        assertEquals(Arrays.asList("应付金额：", "￥67.00"), Trains.texts(pay.getWindow().getDecorView()).subList(1, 3));
    }

    @Test
    public void alipayGetsTheOrderStringAndAnUnpaidAnswerSaysSo() throws Exception {
        PayWayActivity pay = pay("67.00").get();
        Ui.click(pay, R.id.pay_ali);
        // No PayTask result is primed here, and the test expects a failure toast, a single https
        // request to the ali pay endpoint, and a screen that stays open.
        Ui.await("the payment", () -> ShadowToast.shownToastCount() > 0);

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singleton("https"), server.schemes("POST /v1/order/pay/train/ticket/ali/"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aPaidAnswerSaysSoAndTheOrderPageReloads() throws Exception {
        // Status 9000 is primed as the next PayTask answer, and this test expects it to read as
        // paid: a success toast, finishing, and result code 18.
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        PayWayActivity pay = pay("67.00").get();
        // The reload count is taken before paying, so the last check counts only reloads that
        // happen after the pay screen returns.
        int reloads = shadowOf(Web.webkit(details.get())).getReloadInvocations();
        Ui.click(pay, R.id.pay_ali);
        Ui.await("the payment", pay::isFinishing);

        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
        assertEquals(18, shadowOf(pay).getResultCode());
        // Trains.back returns the finished pay screen to the details page, and that page must then
        // reload its WebView.
        Trains.back(details, pay);
        assertTrue(shadowOf(Web.webkit(details.get())).getReloadInvocations() > reloads);
    }

    @Test
    public void anOrderWithoutPriceClosesAsAbnormal() throws Exception {
        // An amount of "0" makes the screen toast and finish by itself, without any click.
        PayWayActivity pay = pay("0").get();

        assertEquals("订单异常关闭", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    /** PayWayActivity as the details page's pay button opens it, with the order's number and this amount. */
    private ActivityController<PayWayActivity> pay(String amount) {
        // The bridge is taken from the details page's WebView, so clickPay runs the same object
        // the page's button would reach.
        OrderWebActivity.OrderWebJsBridge bridge = Web.bridge(details.get(), OrderWebActivity.OrderWebJsBridge.class);
        // The toast record is reset so that toasts from setup cannot satisfy the later count and
        // latest-text checks.
        ShadowToast.reset();
        return Trains.openBy(details, () -> bridge.clickPay(order.orderNo, amount), PayWayActivity.class);
    }
}
