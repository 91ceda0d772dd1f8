/*
 * Tests booking in TicketInfoActivity, opened after login from the seat list of the first train
 * tomorrow. Passengers move between not_select_list and select_list when a row is tapped. A long
 * press opens GuestManageActivity, and any add, edit or delete made there must show up in both the
 * lists and the stub centre's store. Tests also follow the total and the price detail as the count
 * and insurance change. Finally they cover the order that submit creates, the ticket stock it
 * takes and the details page it opens. Taps go through tap(), which settles the screen before rows
 * are read again.
 */
package com.fennemex.activity.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.fennemex.R;
import com.fennemex.activity.other.GuestManageActivity;
import com.fennemex.activity.other.OrderWebActivity;
import com.fennemex.testing.Server;
import com.fennemex.testing.Trains;
import com.fennemex.testing.Ui;
import com.fennemex.testing.Web;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.Accounts;
import stubserver.Centre;

/** Booking (TicketInfoActivity) after choosing a seat class: passengers, insurance, price and the order. */
@RunWith(RobolectricTestRunner.class)
public class TicketInfoActivityTest {
    @Rule
    public final Server server = new Server();
    /**
     * This is the stub account behind the login, used to read its passengers and orders from the
     * stub centre.
     */
    private Accounts.User user;

    @Before
    public void logIn() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        user = server.stub.accounts.byMobile(Server.MOBILE);
    }

    @Test
    public void theUsersPassengersAreChosenUpToTheSeatsLeft() throws Exception {
        // The query test shows 10 business-class seats. Selling 9 leaves 1, so the first tap picks
        // a passenger and reports none left, and the second tap is refused.
        server.stub.tickets.sell("G6101", tomorrow(), "商务座", 9);
        TicketInfoActivity booking = open(0).get();
        // The account starts with two unchosen passengers, and submit is not clickable until one
        // of them is chosen.
        assertEquals(Arrays.asList("小明", "王芳"), names(booking, R.id.not_select_list));
        assertFalse(booking.findViewById(R.id.submit).isClickable());

        tap(booking, R.id.not_select_list, 0);
        assertEquals("已选择 1 名乘客,还可选择 0 名乘客", ShadowToast.getTextOfLatestToast());
        tap(booking, R.id.not_select_list, 0);
        assertEquals("当前订单最多只能选择1名乘客, 不能再选择乘客!", ShadowToast.getTextOfLatestToast());
        // After the refusal, the lists stay at one chosen passenger and one candidate.
        assertEquals(Collections.singletonList("小明"), names(booking, R.id.select_list));
        assertEquals(Collections.singletonList("王芳"), names(booking, R.id.not_select_list));
        assertTrue(booking.findViewById(R.id.submit).isClickable());
    }

    @Test
    public void leavingNoPassengerChosenTurnsSubmitOff() throws Exception {
        TicketInfoActivity booking = open(2).get();
        // The second candidate is chosen and then unchosen. The screen toasts that at least one
        // passenger is needed and turns submit off again.
        tap(booking, R.id.not_select_list, 1);
        tap(booking, R.id.select_list, 0);

        assertEquals("至少选择 1 名乘客!", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), names(booking, R.id.select_list));
        assertFalse(booking.findViewById(R.id.submit).isClickable());
    }

    @Test
    public void aPassengerAddedThroughGuestManageJoinsTheCandidates() throws Exception {
        ActivityController<TicketInfoActivity> booking = open(2);
        GuestManageActivity manage = Trains.open(booking, booking.get().findViewById(R.id.add_passenger), GuestManageActivity.class).get();
        // Fields are found by their hint text.
        Ui.type(manage, "请输入乘客姓名", "李雷");
        Ui.type(manage, "请输入证件号码", "110105199205214410");
        Ui.type(manage, "请输入手机号", "13600136000");
        Ui.click(manage, R.id.button);
        Ui.await("the add", manage::isFinishing);
        Trains.back(booking, manage);
        // The new third row appears only some time after returning, so it is awaited instead of
        // read at once.
        Ui.await("the new row", () -> names(booking.get(), R.id.not_select_list).size() == 3);

        assertEquals(Arrays.asList("小明", "王芳", "李雷"), names(booking.get(), R.id.not_select_list));
        // The stub store keeps the added passenger third, at index 2.
        assertEquals("李雷", server.stub.centre.passengersOf(user).get(2).name);
    }

    @Test
    public void aChosenPassengerChangedThroughGuestManageChangesInItsList() throws Exception {
        ActivityController<TicketInfoActivity> booking = open(2);
        tap(booking.get(), R.id.not_select_list, 1);
        View row = ((ViewGroup) booking.get().findViewById(R.id.select_list)).getChildAt(0);
        GuestManageActivity manage = Trains.openBy(booking, row::performLongClick, GuestManageActivity.class).get();
        // The form comes prefilled with the second passenger's phone, which shows that the
        // long-pressed chosen row opened that passenger and not the first candidate.
        assertEquals("13700137000", Ui.field(manage, "请输入手机号").getText().toString());
        Ui.type(manage, "请输入乘客姓名", "王芳芳");
        Ui.click(manage, R.id.button);
        Ui.await("the change", manage::isFinishing);
        Trains.back(booking, manage);

        assertEquals(Collections.singletonList("王芳芳"), names(booking.get(), R.id.select_list));
        assertEquals("王芳芳", server.stub.centre.passengersOf(user).get(1).name);
        // Unchoosing the edited passenger puts it back second, after the first candidate, so the
        // original order is kept.
        tap(booking.get(), R.id.select_list, 0);
        assertEquals(Collections.emptyList(), names(booking.get(), R.id.select_list));
        assertEquals(Arrays.asList("小明", "王芳芳"), names(booking.get(), R.id.not_select_list));
    }

    @Test
    public void theChosenPassengerLeftAfterUnchoosingTheFirstCanBeChanged() throws Exception {
        ActivityController<TicketInfoActivity> booking = open(2);
        // Row 0 is tapped twice because the first tap moves the first candidate out and the second
        // candidate then becomes row 0. Unchoosing chosen row 0 leaves the second passenger alone
        // in select_list, and the edit must land on it.
        tap(booking.get(), R.id.not_select_list, 0);
        tap(booking.get(), R.id.not_select_list, 0);
        tap(booking.get(), R.id.select_list, 0);
        View row = ((ViewGroup) booking.get().findViewById(R.id.select_list)).getChildAt(0);
        GuestManageActivity manage = Trains.openBy(booking, row::performLongClick, GuestManageActivity.class).get();
        Ui.type(manage, "请输入乘客姓名", "王芳芳");
        Ui.click(manage, R.id.button);
        Ui.await("the change", manage::isFinishing);
        Trains.back(booking, manage);

        assertEquals(Collections.singletonList("王芳芳"), names(booking.get(), R.id.select_list));
        assertEquals(Collections.singletonList("小明"), names(booking.get(), R.id.not_select_list));
    }

    @Test
    public void aCandidateDeletedThroughGuestManageLeavesItsList() throws Exception {
        ActivityController<TicketInfoActivity> booking = open(2);
        View row = ((ViewGroup) booking.get().findViewById(R.id.not_select_list)).getChildAt(1);
        GuestManageActivity manage = Trains.openBy(booking, row::performLongClick, GuestManageActivity.class).get();
        // R.id.other starts the delete, and the test goes on to finish the deletion by pressing
        // the dialog's negative button.
        Ui.click(manage, R.id.other);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.await("the delete", manage::isFinishing);
        Trains.back(booking, manage);

        // Only the first candidate is left in the list, and only one passenger is left in the
        // store.
        assertEquals(Collections.singletonList("小明"), names(booking.get(), R.id.not_select_list));
        assertEquals(1, server.stub.centre.passengersOf(user).size());
    }

    @Test
    public void aChosenPassengerDeletedThroughGuestManageLeavesTheCount() throws Exception {
        ActivityController<TicketInfoActivity> booking = open(2);
        tap(booking.get(), R.id.not_select_list, 1);
        View row = ((ViewGroup) booking.get().findViewById(R.id.select_list)).getChildAt(0);
        GuestManageActivity manage = Trains.openBy(booking, row::performLongClick, GuestManageActivity.class).get();
        Ui.click(manage, R.id.other);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.await("the delete", manage::isFinishing);
        Trains.back(booking, manage);

        // Deleting the only chosen passenger empties select_list, drops the total to 0 and turns
        // submit off.
        assertEquals(Collections.emptyList(), names(booking.get(), R.id.select_list));
        assertEquals(Arrays.asList("合计 ", "￥0"), Trains.texts(booking.get().findViewById(R.id.detail_click)));
        assertFalse(booking.get().findViewById(R.id.submit).isClickable());
    }

    @Test
    public void thePriceFollowsTheCountAndTheInsuranceChosen() throws Exception {
        ActivityController<TicketInfoActivity> booking = open(2);
        tap(booking.get(), R.id.not_select_list, 0);
        tap(booking.get(), R.id.not_select_list, 0);
        // Two second-class seats at 47.00 each, plus the default top-tier insurance at 20.00 each,
        // come to 2 × (47 + 20) = 134.00.
        assertEquals(Arrays.asList("合计 ", "￥134.00"), Trains.texts(booking.get().findViewById(R.id.detail_click)));
        Ui.click(booking.get(), R.id.detail_click);
        // Clicking the total opens the detail panel. It lists the seat class, the unit price and
        // the count, followed by the insurance with its price and count.
        assertEquals(Arrays.asList("二等座", "￥47.00", "x2", "铁路出行意外险(尊享)", "￥20.00", "x2"), Trains.texts(detail(booking.get())));

        InsureActivity insure = Trains.open(booking, booking.get().findViewById(R.id.insure), InsureActivity.class).get();
        ViewGroup refresh = insure.findViewById(R.id.refresh);
        // The insurance options sit in the last child of refresh. Child 1 is the basic plan and
        // child 2 is no insurance, and each ends with an empty text.
        ViewGroup insurances = (ViewGroup) refresh.getChildAt(refresh.getChildCount() - 1);
        assertEquals(Arrays.asList("铁路出行意外险(基础)", "意外身故、伤残15万元，意外医疗1万元", "￥10.00", ""), Trains.texts(insurances.getChildAt(1)));
        assertEquals(Arrays.asList("不购买出行保险", "出票较慢", "￥0", ""), Trains.texts(insurances.getChildAt(2)));
        // After choosing no insurance and confirming, the insurance row reads none at 0. The total
        // falls to 2 × 47 = 94.00, and the detail keeps only the seat line.
        insurances.getChildAt(2).performClick();
        Ui.withText(insure.getWindow().getDecorView(), "确定").performClick();
        Trains.back(booking, insure);

        assertEquals(Arrays.asList("保险", "不购买出行保险", "￥0"), Trains.texts(booking.get().findViewById(R.id.insure)));
        assertEquals("￥94.00", Trains.texts(booking.get().findViewById(R.id.detail_click)).get(1));
        assertEquals(Arrays.asList("二等座", "￥47.00", "x2"), Trains.texts(detail(booking.get())));
    }

    @Test
    public void submitMakesTheOrderAndOpensItsDetails() throws Exception {
        ActivityController<TicketInfoActivity> booking = open(2);
        // One second-class passenger gives 47.00 + 20.00 = 67.00 unpaid, the same amount
        // PayWayActivityTest uses.
        tap(booking.get(), R.id.not_select_list, 0);
        Ui.click(booking.get(), R.id.submit);
        Ui.await("the order", () -> booking.get().isFinishing());

        Centre.Order order = server.stub.centre.ordersOf(user).get(0);
        assertEquals("G6101 广州南→深圳北", order.fields.get("车次"));
        assertEquals(tomorrow() + " 07:15", order.fields.get("出发"));
        assertEquals("二等座 × 1", order.fields.get("座席"));
        assertEquals("小明", order.fields.get("乘客"));
        assertEquals("铁路出行意外险(尊享)", order.fields.get("保险"));
        assertEquals("67.00", order.unpaid);
        // 479 left means tomorrow's second-class stock started at 480 and the order took one seat.
        // The query test sells 480 to sell out a day.
        assertEquals(479, server.stub.tickets.left("G6101", tomorrow(), "二等座"));
        // The details intent must carry the order number, type 8 and isStart true. Starting it
        // must then load a URL whose order_no parameter is that order, on a page that offers
        // clickPay for 67.00.
        Intent details = Ui.started(booking.get(), OrderWebActivity.class);
        assertEquals(order.orderNo, details.getStringExtra("order_id"));
        assertEquals(8, details.getIntExtra("type", 0));
        assertTrue(details.getBooleanExtra("isStart", false));
        OrderWebActivity page = Ui.start(OrderWebActivity.class, details);
        assertEquals(order.orderNo, Uri.parse(Web.loaded(page)).getQueryParameter("order_no"));
        assertTrue(Web.page(server, Web.loaded(page)).contains("clickPay('" + order.orderNo + "','67.00')"));
    }

    @Test
    public void anOrderTheServerRefusesSaysSo() throws Exception {
        // Business class is opened with its 10 seats unsold. Selling all 10 after a passenger is
        // chosen makes the server refuse the submit: a toast, no finish and no order.
        ActivityController<TicketInfoActivity> booking = open(0);
        tap(booking.get(), R.id.not_select_list, 0);
        server.stub.tickets.sell("G6101", tomorrow(), "商务座", 10);
        Ui.click(booking.get(), R.id.submit);
        Ui.await("the answer", () -> ShadowToast.getTextOfLatestToast().equals("订单提交失败"));

        assertFalse(booking.get().isFinishing());
        assertEquals(0, server.stub.centre.ordersOf(user).size());
    }

    /** Booking the seat class in the row of G6101 (商务座, 一等座, 二等座, 无座), tomorrow, once the passengers and insurance show. */
    private static ActivityController<TicketInfoActivity> open(int seatRow) throws Exception {
        // Trains.seats(0) gives the seat list of the first train. Its rows follow the order listed
        // in the comment above.
        ActivityController<TicketSeatActivity> seat = Trains.seats(0);
        ActivityController<TicketInfoActivity> booking = Trains.open(seat, ((ViewGroup) seat.get().findViewById(R.id.list)).getChildAt(seatRow), TicketInfoActivity.class);
        // open returns only once both candidates and the three-text insurance row have shown, so
        // every test starts from loaded data.
        Ui.await("the passengers and insurance", () -> names(booking.get(), R.id.not_select_list).size() == 2
                && Trains.texts(booking.get().findViewById(R.id.insure)).size() == 3);
        return booking;
    }

    private static void tap(TicketInfoActivity booking, int list, int row) throws InterruptedException {
        ((ViewGroup) booking.findViewById(list)).getChildAt(row).performClick();
        // The settle after the click lets both lists update before names or the toast are read.
        Ui.settle();
    }

    private static List<String> names(TicketInfoActivity booking, int list) {
        List<String> names = new ArrayList<>();
        ViewGroup rows = booking.findViewById(list);
        // Text 1 of each row is the passenger name.
        for (int i = 0; i < rows.getChildCount(); i++) names.add(Trains.texts(rows.getChildAt(i)).get(1));
        return names;
    }

    /** The price detail panel over the booking. */
    private static View detail(TicketInfoActivity booking) {
        ViewGroup root = (ViewGroup) ((ViewGroup) booking.findViewById(android.R.id.content)).getChildAt(0);
        // The detail panel is taken as the last child of the content root, so it must be added on
        // top of the booking layout.
        return root.getChildAt(root.getChildCount() - 1);
    }

    private static String tomorrow() {
        // Tomorrow is formatted as yyyy-MM-dd, which matches the dates used in the stub tickets
        // and in the order fields.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }
}
