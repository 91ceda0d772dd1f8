/*
 * Walks the meal order flow from the train entry to the placed order, with Robolectric and the
 * Server rule's meal and account data. MealTrainActivity takes the train type and number in
 * dialogs and opens MealSiteActivity for the stops, then asks for the time and the car. Submitting
 * opens MealMainActivity, whose menu pages and cart live in the MealManager singleton; going on
 * opens MealShopActivity for coupons, passenger fields and the seat, which posts the order and
 * opens OrderWebActivity. The helpers act as a user would: choose taps an item in the last list
 * dialog, rowWith and shown find and read views by their shown text, tap and drag send clicks and
 * touches, and idle runs the main looper afterwards. MealManager outlives the activities, so
 * @After releases it after each test.
 */
package com.fennemex.activity.meal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.activity.main.MainActivity;
import com.fennemex.activity.other.OrderWebActivity;
import com.fennemex.activity.other.ShowImageActivity;
import com.fennemex.cache.MealManager;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;
import com.fennemex.widget.PickerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Accounts;
import stubserver.Meals;

/** Meals on board, from the train entry through the menu and the cart to the checkout and the order. */
@RunWith(RobolectricTestRunner.class)
public class MealTest {
    @Rule
    public final Server server = new Server();

    /**
     * Both dates come from the machine's date when the class loads, and the asserts build their
     * expected labels from them.
     */
    private static final LocalDate TOMORROW = LocalDate.now().plusDays(1), YESTERDAY = LocalDate.now().minusDays(1);

    /**
     * The controller of the train screen opened last; chooseStops pauses and resumes it, as coming
     * back to it from the stop screen would.
     */
    private ActivityController<MealTrainActivity> trainScreen;

    @After
    public void dropTheMealState() {
        // Without the release, one test's menu and cart would carry over into the next.
        MealManager.getInstance().release();
    }

    @Test
    public void homeMealOpensTheTrainEntryAndATrainWithOneRunTakesItsTimeAndCarAtOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_meal).performClick();
        // home_meal starts MealTrainActivity, and openTrain builds the screen from the intent that
        // click produced.
        MealTrainActivity train = openTrain(Ui.started(main, MealTrainActivity.class));

        enterTrain(train, "高铁G", "6101");
        chooseStops(train, "广州南", "深圳北");

        // Train 6101 has one run, so the time and car are filled without asking: the time line
        // starts with tomorrow at 07:15 and ends with " (明天)", and the car is 1-8.
        assertEquals("车次 高铁G 6101", shown(train.binding.typeFl));
        assertEquals("上车站 广州南 → 深圳北", shown(train.binding.siteFl));
        assertTrue(shown(train.binding.timeFl), shown(train.binding.timeFl).startsWith("发车时间 " + TOMORROW + " 07:15 "));
        assertTrue(shown(train.binding.timeFl).endsWith(" (明天)"));
        assertEquals("车厢 1-8号车厢", shown(train.binding.carFl));
    }

    @Test
    public void aTrainWithSeveralRunsAsksForTheTimeAndThenTheCar() throws Exception {
        MealTrainActivity train = openTrain(mealIntent());
        enterTrain(train, "高铁G", "79");
        chooseStops(train, "北京西", "武汉");
        // G79 has several runs, so a time dialog shows; after choosing a time the car is still
        // empty, shown only as "车厢".
        choose(TOMORROW + " 10:00");
        assertEquals("车厢", shown(train.binding.carFl));

        Ui.click(train, R.id.car_fl);
        choose("9-16号车厢");
        assertEquals("车厢 9-16号车厢", shown(train.binding.carFl));
        MealMainActivity menu = confirmTrain(train);
        // The menu header joins the start stop, the train, the cars, the time, the end stop and
        // the change button.
        assertEquals("北京西 G79 (9-16节) " + TOMORROW + " 10:00 武汉 更换车次", shown((View) menu.findViewById(R.id.meal_train_change).getParent()));
    }

    @Test
    public void anotherTimeDropsTheCarChosenForTheFirst() throws Exception {
        MealTrainActivity train = openTrain(mealIntent());
        enterTrain(train, "高铁G", "79");
        chooseStops(train, "北京西", "武汉");
        choose(TOMORROW + " 10:00");
        Ui.click(train, R.id.car_fl);
        choose("9-16号车厢");
        Ui.click(train, R.id.time_fl);
        // Choosing another time clears the car, so it has to be chosen again.
        choose(LocalDate.now() + " 10:00");

        assertEquals("车厢", shown(train.binding.carFl));
    }

    @Test
    public void aTrainWithoutMealsFailsTheQuery() throws Exception {
        MealTrainActivity train = openTrain(mealIntent());
        // For number 7 the query fails: a toast, no stop screen, and the type label keeps only the
        // type.
        enterTrain(train, "高铁G", "7");

        assertEquals("列车查询失败", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.started(train, MealSiteActivity.class));
        assertEquals("车次 高铁G", shown(train.binding.typeFl));
    }

    @Test
    public void submittingWithoutStopsAsksToCompleteTheTrain() throws Exception {
        MealTrainActivity train = openTrain(mealIntent());
        enterTrain(train, "高铁G", "6101");
        // Opens the stop screen and submits it with no stop tapped, then submits the train entry,
        // which must be refused.
        Ui.start(MealSiteActivity.class, Ui.started(train, MealSiteActivity.class)).findViewById(R.id.submit).performClick();
        Ui.click(train, R.id.submit);

        assertEquals("请完善车次信息", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.started(train, MealMainActivity.class));
    }

    @Test
    public void stopsTappedLaterOneFirstComeBackInTheirOrder() throws Exception {
        MealTrainActivity train = openTrain(mealIntent());
        enterTrain(train, "高铁G", "79");
        MealSiteActivity sites = Ui.start(MealSiteActivity.class, Ui.started(train, MealSiteActivity.class));
        RecyclerView list = sites.findViewById(R.id.list);
        // The later stop is tapped first; the list still marks the earlier one 始 and the later one
        // 终, and the stop between them keeps its number, 3.
        rowWith(list, "长沙南").performClick();
        rowWith(list, "郑州东").performClick();
        idle();

        assertEquals("始 郑州东 12:30", shown(rowWith(list, "郑州东")));
        assertEquals("终 长沙南 15:36", shown(rowWith(list, "长沙南")));
        assertEquals("3 武汉 14:08", shown(rowWith(list, "武汉")));
        Ui.click(sites, R.id.submit);
        // Pausing and resuming the train screen is what makes it read the chosen stops back.
        trainScreen.pause().resume();
        assertEquals("上车站 郑州东 → 长沙南", shown(train.binding.siteFl));
    }

    @Test
    public void theMenuListsTheFourCategoriesEachPagedFromTheServer() throws Exception {
        MealMainActivity menu = openMenu();
        RecyclerView types = menu.findViewById(R.id.type_list), list = menu.findViewById(R.id.main_list);

        // The four categories show in this order, and the first is selected when the menu opens.
        assertEquals("主食 小食 饮料 水果", shown(types));
        assertEquals("主食", shown(menu.findViewById(R.id.title)));
        // The first page of 主食 holds 5 items; a row reads name, quantity, price, the add button
        // and the steward button.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("红烧牛肉饭 数量 20 份 ￥30 ＋ 呼叫乘务员", shown(list.getChildAt(0)));
        assertTrue(shown(list.getChildAt(1)).startsWith("宫保鸡丁饭 "));
        types.getChildAt(2).performClick();
        idle();
        assertEquals("饮料", shown(menu.findViewById(R.id.title)));
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(shown(list.getChildAt(0)).startsWith("矿泉水 "));

        types.getChildAt(0).performClick();
        idle();
        scrollToEnd(list);
        // Reaching the end loads the next page, bringing the list from 5 to 7 items.
        Ui.await("the second page", () -> list.getAdapter().getItemCount() == 7);
        // The second fling brings the new rows on screen, because rowWith only sees rows that are
        // attached.
        scrollToEnd(list);
        assertEquals("扬州炒饭 数量 3 份 ￥20 ＋ 呼叫乘务员", shown(rowWith(list, "扬州炒饭")));
    }

    @Test
    public void aCategoryWithNothingInStockSaysSo() throws Exception {
        MealMainActivity menu = openMenu();
        ((RecyclerView) menu.findViewById(R.id.type_list)).getChildAt(3).performClick();
        idle();

        assertEquals("水果", shown(menu.findViewById(R.id.title)));
        // 水果 has nothing in stock, so the list is empty and the empty view shows its message.
        assertEquals("商品库存为空", shown(menu.getBinding().notData.getRoot()));
        assertEquals(0, ((RecyclerView) menu.findViewById(R.id.main_list)).getAdapter().getItemCount());
    }

    @Test
    public void pullingTheListReloadsItsFirstPageWithWhatCameIntoStock() throws Exception {
        // Run 2 is the run openMenu's train uses; emptying the stock of goods 101 to 105 leaves 2
        // items on the first page of 主食, led by 卤肉饭.
        Meals.Run run = server.stub.meals.runs.get(2);
        for (String goods : new String[]{"101", "102", "103", "104", "105"}) run.stock.put(goods, 0);
        MealMainActivity menu = openMenu();
        RecyclerView list = menu.findViewById(R.id.main_list);
        assertEquals("卤肉饭", shown(list.getChildAt(0)).split(" ")[0]);
        assertEquals(2, list.getAdapter().getItemCount());

        // Three of the emptied goods come back into stock, so the reloaded first page has 2 + 3 =
        // 5 items, and 红烧牛肉饭 shows its new stock of 4.
        run.stock.put("101", 4);
        run.stock.put("102", 6);
        run.stock.put("103", 1);
        pull(menu);
        Ui.await("the first page again", () -> list.getAdapter().getItemCount() == 5);
        idle();
        assertEquals("红烧牛肉饭 数量 4 份 ￥30 ＋ 呼叫乘务员", shown(list.getChildAt(0)));
        // The reload shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProductPictureOpensBig() throws Exception {
        MealMainActivity menu = openMenu();
        RecyclerView list = menu.findViewById(R.id.main_list);
        find(rowWith(list, "宫保鸡丁饭"), ImageView.class).performClick();

        // The picture opens ShowImageActivity with the goods' image URL, here the one for goods
        // 102.
        assertEquals(server.url("/goods/102.png"), Ui.started(menu, ShowImageActivity.class).getStringExtra("url"));
    }

    @Test
    public void theCartTakesUpToTheStockAndItsCountAndTotalFollow() throws Exception {
        // Stock 2 for 红烧牛肉饭: three taps add only two, the bar shows 2 × 30 = ￥60.00, and one minus
        // brings it to 1 and ￥30.00.
        server.stub.meals.runs.get(2).stock.put("101", 2);
        MealMainActivity menu = openMenu();
        View row = rowWith(menu.findViewById(R.id.main_list), "红烧牛肉饭");
        for (int i = 0; i < 3; i++) tap(row, "＋");

        assertEquals("红烧牛肉饭 数量 2 份 ￥30 － 2 ＋ 呼叫乘务员", shown(row));
        assertEquals("2 ￥60.00 选好了", bottomBar(menu));
        tap(row, "－");
        assertEquals("1 ￥30.00 选好了", bottomBar(menu));
    }

    @Test
    public void theCartPanelListsTheChosenItemsAndClears() throws Exception {
        MealMainActivity menu = openMenu();
        tap(rowWith(menu.findViewById(R.id.main_list), "宫保鸡丁饭"), "＋");
        category(menu, 1);
        View egg = rowWith(menu.findViewById(R.id.main_list), "卤蛋");
        tap(egg, "＋");
        tap(egg, "＋");
        // meal_detail_iv opens the cart panel.
        Ui.click(menu, R.id.meal_detail_iv);

        RecyclerView panel = menu.findViewById(R.id.detail_list);
        assertTrue(panel.isShown());
        // Panel rows show "xN" for the amount in place of the minus and add buttons.
        assertEquals("宫保鸡丁饭 数量 20 份 ￥25 x1 呼叫乘务员", shown(panel.getChildAt(0)));
        assertEquals("卤蛋 数量 30 份 ￥3 x2 呼叫乘务员", shown(panel.getChildAt(1)));
        Ui.click(menu, R.id.clean_shop);
        assertFalse(panel.isShown());
        // Clearing empties the cart: the bar loses its count and the menu row is back to only its
        // add button.
        assertEquals("￥0 选好了", bottomBar(menu));
        assertEquals("卤蛋 数量 30 份 ￥3 ＋ 呼叫乘务员", shown(egg));
    }

    @Test
    public void changingTheTrainStartsOver() throws Exception {
        MealMainActivity menu = openMenu();
        tap(rowWith(menu.findViewById(R.id.main_list), "宫保鸡丁饭"), "＋");
        Ui.click(menu, R.id.meal_train_change);

        assertTrue(menu.isFinishing());
        MealTrainActivity train = openTrain(Ui.started(menu, MealTrainActivity.class));
        // The new train screen starts blank apart from its default type 高铁G.
        assertEquals("车次 高铁G", shown(train.binding.typeFl));
        assertEquals("上车站 →", shown(train.binding.siteFl));
    }

    @Test
    public void theCheckoutShowsTheOrderAndTakesAUsableCouponForEachPart() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        MealMainActivity menu = openMenu();
        tap(rowWith(menu.findViewById(R.id.main_list), "红烧牛肉饭"), "＋");
        category(menu, 1);
        tap(rowWith(menu.findViewById(R.id.main_list), "鸡翅"), "＋");
        MealShopActivity shop = checkout(menu);

        // The checkout header is the menu header without the change button.
        assertEquals("北京西 G79 (1-8节) " + TOMORROW + " 10:00 武汉", shown(((ViewGroup) shop.findViewById(R.id.list).getParent()).getChildAt(0)));
        assertEquals("红烧牛肉饭 数量 20 份 ￥30 － 1 ＋ 呼叫乘务员", shown(((RecyclerView) shop.findViewById(R.id.list)).getChildAt(0)));
        // The phone field is prefilled with the logged-in mobile.
        assertEquals(Server.MOBILE, Ui.field(shop, "请输入手机号").getText().toString());
        assertEquals("主食优惠券 选择优惠券", shown(shop.findViewById(R.id.main_coupon)));
        assertEquals("副食优惠券 选择优惠券", shown(shop.findViewById(R.id.affiliated_coupon)));
        Ui.click(shop, R.id.main_coupon);
        RecyclerView coupons = shop.findViewById(R.id.coupon_list);
        // The staple part has 2 usable coupons; the same coupon_list shows the other part's
        // coupons after the next click.
        assertEquals(2, coupons.getChildCount());
        rowWith(coupons, "主食满20减5").performClick();
        Ui.click(shop, R.id.affiliated_coupon);
        rowWith(coupons, "副食满10减2").performClick();
        idle();

        assertEquals("主食优惠券 主食满20减5", shown(shop.findViewById(R.id.main_coupon)));
        assertEquals("副食优惠券 副食满10减2", shown(shop.findViewById(R.id.affiliated_coupon)));
        // Two items in all, and the total after both coupons is ￥35.00.
        assertEquals("共 2 份 ￥35.00 提交订单", shown((View) shop.findViewById(R.id.submit).getParent()));
    }

    @Test
    public void aPartWithoutCostHidesItsCouponRowAndOneWithoutUsableCouponsSaysSo() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        MealMainActivity menu = openMenu();
        category(menu, 1);
        tap(rowWith(menu.findViewById(R.id.main_list), "卤蛋"), "＋");
        MealShopActivity shop = checkout(menu);

        // The cart holds only 卤蛋, so the staple coupon row is hidden and only the other part's row
        // shows.
        assertFalse(shop.findViewById(R.id.main_coupon).isShown());
        assertTrue(shop.findViewById(R.id.affiliated_coupon).isShown());
        Ui.click(shop, R.id.affiliated_coupon);
        assertEquals("您暂无可用优惠券", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormChecksTheNameThePhoneAndTheRemarkOfAPassengerWithoutSeat() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        MealMainActivity menu = openMenu();
        tap(rowWith(menu.findViewById(R.id.main_list), "红烧牛肉饭"), "＋");
        MealShopActivity shop = checkout(menu);
        Ui.click(shop, R.id.submit);
        // An empty name marks the name field with an error and posts nothing.
        assertEquals("请输入姓名", String.valueOf(Ui.field(shop, "请输入姓名").getError()));

        Ui.type(shop, "请输入姓名", "张三");
        // A 7-digit phone is refused on the phone field.
        Ui.type(shop, "请输入手机号", "1380013");
        Ui.click(shop, R.id.submit);
        assertEquals("请输入手机号", String.valueOf(Ui.field(shop, "请输入手机号").getError()));

        Ui.type(shop, "请输入手机号", Server.MOBILE);
        Ui.click(shop, R.id.seat_tx);
        Dialog seat = shownDialog();
        assertTrue(shown(seat.getWindow().getDecorView()).startsWith("选择座位 "));
        // The seat pickers start at car 1, row 1, seat A.
        assertEquals("1 1 A", selected(seat));
        // Dragging the seat picker 6 rows lands on 无座, which makes the remark required, so
        // submitting is refused and no order reaches the server.
        drag(pickers(seat).get(2), 6);
        seat.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("1号车厢1排无座", ((TextView) shop.findViewById(R.id.seat_tx)).getText().toString());
        Ui.click(shop, R.id.submit);
        assertEquals("请填写您的特征信息", ShadowToast.getTextOfLatestToast());
        assertTrue(server.stub.meals.ordersOf(server.stub.accounts.byMobile(Server.MOBILE)).isEmpty());
    }

    @Test
    public void orderingCloseToTheArrivalIsRefused() throws Exception {
        MealTrainActivity train = openTrain(mealIntent());
        enterTrain(train, "动车D", "2286");
        chooseStops(train, "广州东", "深圳");
        // D2286 leaves yesterday at 08:05 and arrived at 09:20, already past, so the menu refuses
        // to check out within 30 minutes of arrival.
        choose(YESTERDAY + " 08:05");
        MealMainActivity menu = confirmTrain(train);
        tap(rowWith(menu.findViewById(R.id.main_list), "红烧牛肉饭"), "＋");
        Ui.click(menu, R.id.meal_detail_submit);

        assertEquals("\t\t\t\t\t\t到站前30分钟不能下单\n您的列车到站时间为:" + YESTERDAY + " 09:20", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.started(menu, MealShopActivity.class));
    }

    @Test
    public void anOrderIsPlacedOnTheServerAndItsDetailsPageOpens() throws Exception {
        Accounts.User user = server.stub.accounts.byMobile(Server.MOBILE);
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        MealMainActivity menu = openMenu();
        tap(rowWith(menu.findViewById(R.id.main_list), "红烧牛肉饭"), "＋");
        category(menu, 1);
        View egg = rowWith(menu.findViewById(R.id.main_list), "卤蛋");
        tap(egg, "＋");
        tap(egg, "＋");
        MealShopActivity shop = checkout(menu);
        Ui.click(shop, R.id.main_coupon);
        rowWith(shop.findViewById(R.id.coupon_list), "主食满20减5").performClick();
        Ui.type(shop, "请输入姓名", "张三");
        // The first submit with no seat chosen brings the seat dialog; confirming it keeps car 1,
        // row 1, seat A, and the second submit posts the order.
        Ui.click(shop, R.id.submit);
        shownDialog().findViewById(R.id.submit).performClick();
        Ui.click(shop, R.id.submit);
        Ui.await("the order", () -> shop.isFinishing());

        Meals.Order order = server.stub.meals.ordersOf(user).get(0);
        // The cart goes to the server as goods:count pairs joined by "@".
        assertEquals("101:1@201:2", order.cart);
        // The total is 30 + 2 × 3 − 5 = 31.00, with the staple coupon CS1001 applied.
        assertEquals("张三 " + Server.MOBILE + " 1 1排A座 31.00 CS1001", order.name + " " + order.mobile + " " + order.car + " " + order.seat + " " + order.total + " " + order.stapleCoupon);
        // Goods 101 had a stock of 20; ordering one leaves 19.
        assertEquals(19, (int) server.stub.meals.runs.get(2).stock.get("101"));
        // server.schemes lists the schemes a route was called with, so both the order post and the
        // coupon query used https only.
        assertEquals(Collections.singleton("https"), server.schemes("POST /v1/order/dinner"));
        assertEquals(Collections.singleton("https"), server.schemes("GET /v1/activity/coupon/ava/dinner/"));
        Intent details = Ui.started(shop, OrderWebActivity.class);
        assertEquals(9, details.getIntExtra("type", 0));
        OrderWebActivity page = Ui.start(OrderWebActivity.class, details);
        String url = shadowOf((WebView) find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://api.app.example/web/order/dining/details?"));
        assertTrue(url, url.contains("order_no=" + order.orderNo));
    }

    @Test
    public void anOrderTheServerRefusesShowsItsMessage() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        MealMainActivity menu = openMenu();
        tap(rowWith(menu.findViewById(R.id.main_list), "红烧牛肉饭"), "＋");
        MealShopActivity shop = checkout(menu);
        Ui.type(shop, "请输入姓名", "张三");
        Ui.click(shop, R.id.seat_tx);
        shownDialog().findViewById(R.id.submit).performClick();
        // The stock is emptied after the checkout opened, so the server refuses the order at
        // submit time and its message shows as a toast.
        server.stub.meals.runs.get(2).stock.put("101", 0);
        Ui.click(shop, R.id.submit);
        Ui.await("the answer", () -> "红烧牛肉饭库存不足".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(shop.isFinishing());
        assertNull(Ui.started(shop, OrderWebActivity.class));
    }

    @Test
    public void anItemTakenBackToNoneAtTheCheckoutIsLeftOutOfTheOrder() throws Exception {
        Accounts.User user = server.stub.accounts.byMobile(Server.MOBILE);
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        MealMainActivity menu = openMenu();
        tap(rowWith(menu.findViewById(R.id.main_list), "红烧牛肉饭"), "＋");
        category(menu, 1);
        tap(rowWith(menu.findViewById(R.id.main_list), "卤蛋"), "＋");
        MealShopActivity shop = checkout(menu);
        // Taking 卤蛋 back to zero at the checkout leaves the order with 101:1 only and a total of
        // 30.00, with no coupon chosen.
        tap(rowWith(shop.findViewById(R.id.list), "卤蛋"), "－");
        Ui.type(shop, "请输入姓名", "张三");
        Ui.click(shop, R.id.seat_tx);
        shownDialog().findViewById(R.id.submit).performClick();
        Ui.click(shop, R.id.submit);
        Ui.await("the order", () -> shop.isFinishing());

        assertEquals("101:1", server.stub.meals.ordersOf(user).get(0).cart);
        assertEquals("30.00", server.stub.meals.ordersOf(user).get(0).total);
    }

    @Test
    public void callingTheStewardTakesTheSeatAndTheRequest() throws Exception {
        MealMainActivity menu = openMenu();
        ((RecyclerView) menu.findViewById(R.id.main_list)).getChildAt(0).findViewById(R.id.call_steward).performClick();
        idle();
        Dialog call = shownDialog();
        assertEquals("呼叫送餐服务员 取消 确定", shown(call.getWindow().getDecorView()));

        call.findViewById(R.id.seat_tx).performClick();
        idle();
        assertTrue(shown(call.getWindow().getDecorView()).startsWith("选择座位 "));
        assertEquals("1 1 A", selected(call));
        // Dragging the car picker 4 rows moves it from car 1 to car 5.
        drag(pickers(call).get(0), 4);
        call.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("5号车厢1排A座", ((TextView) call.findViewById(R.id.seat_tx)).getText().toString());
        ((EditText) find(call.getWindow().getDecorView(), EditText.class)).setText("送一双筷子");
        call.findViewById(R.id.submit).performClick();
        idle();

        // Confirming closes the dialog and toasts that the call was made.
        assertFalse(call.isShowing());
        assertEquals("已呼叫，请耐心等待", ShadowToast.getTextOfLatestToast());
    }

    /** An Intent for MealTrainActivity as MainActivity's home_meal makes it. */
    private static Intent mealIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MealTrainActivity.class);
    }

    /** The menu of G79 tomorrow, cars 1-8, from 北京西 to 武汉. */
    private MealMainActivity openMenu() throws Exception {
        MealTrainActivity train = openTrain(mealIntent());
        enterTrain(train, "高铁G", "79");
        chooseStops(train, "北京西", "武汉");
        choose(TOMORROW + " 10:00");
        Ui.click(train, R.id.car_fl);
        choose("1-8号车厢");
        return confirmTrain(train);
    }

    /** Submits the train entry and opens the menu it starts, once its first page of each category came. */
    private MealMainActivity confirmTrain(MealTrainActivity train) throws Exception {
        Ui.click(train, R.id.submit);
        // Submitting queries the train's details and finishes the screen when the answer comes.
        Ui.await("the train's info", () -> train.isFinishing());
        MealMainActivity menu = Ui.start(MealMainActivity.class, Ui.started(train, MealMainActivity.class));
        MealManager meals = MealManager.getInstance();
        // The menu is ready once MealManager holds contents for categories 1, 2 and 3; settle then
        // lets the screen draw them.
        Ui.await("the products", () -> meals.getContents(1) != null && meals.getContents(2) != null && meals.getContents(3) != null);
        Ui.settle();
        return menu;
    }

    /**
     * Pulls the list down from its top, as a finger would, until the spinner turns; then calls the
     * screen's refresh listener, which the spinner calls at the end of its move (an animation that
     * runs only on drawn frames, which Robolectric does not draw).
     */
    private static void pull(MealMainActivity menu) {
        View list = menu.findViewById(R.id.main_list);
        long start = SystemClock.uptimeMillis();
        // Down at y = 20, moves from y = 40 to 600 in steps of 20 with event times y ms after the
        // start, then up at 600 at 620 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 20) list.dispatchTouchEvent(MotionEvent.obtain(start, start + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 620, MotionEvent.ACTION_UP, 100, 600, 0));
        // The spinner's state shows the gesture reached the refresh layout before its listener is
        // called directly.
        assertTrue("the spinner turns", menu.getBinding().refresh.isRefreshing());
        menu.onRefresh();
    }

    /** Flings the list to its end, as a finger would. */
    private static void scrollToEnd(RecyclerView list) {
        // A downward fling at 8000 pixels per second toward the list's end.
        list.fling(0, 8000);
        // 50 steps of 50 ms run 2.5 seconds of looper time for the scroll and any page load it
        // triggers.
        for (int i = 0; i < 50; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** MealTrainActivity started with the intent MainActivity's home_meal gives. */
    private MealTrainActivity openTrain(Intent intent) {
        // setup runs the activity through create, start and resume; the controller is kept for
        // chooseStops.
        trainScreen = Robolectric.buildActivity(MealTrainActivity.class, intent).setup();
        return trainScreen.get();
    }

    /** Picks the train type, types the number and waits for the answer (the stations, or a failure). */
    private void enterTrain(MealTrainActivity train, String type, String number) throws Exception {
        Ui.click(train, R.id.type_fl);
        choose(type);
        // The activity's inputDialog field is read directly to reach the number input.
        AlertDialog input = train.inputDialog;
        assertTrue(input.isShowing());
        EditText field = (EditText) find(input.getWindow().getDecorView(), EditText.class);
        field.setText(number);
        input.findViewById(R.id.input_bt).performClick();
        // The dialog closes once the query answers, whether it succeeded or failed.
        Ui.await("the train's stations", () -> !input.isShowing());
    }

    /** On the station screen the query opened: taps the two stops, confirms, and comes back to the train entry. */
    private void chooseStops(MealTrainActivity train, String... stops) throws Exception {
        MealSiteActivity sites = Ui.start(MealSiteActivity.class, Ui.started(train, MealSiteActivity.class));
        RecyclerView list = sites.findViewById(R.id.list);
        for (String stop : stops) rowWith(list, stop).performClick();
        Ui.click(sites, R.id.submit);
        assertTrue(sites.isFinishing());
        // As in the stop-order test, pausing and resuming the train screen makes it read the
        // chosen stops.
        trainScreen.pause().resume();
        idle();
    }

    /** Shows the menu's category at this place in the list. */
    private static void category(MealMainActivity menu, int index) {
        ((RecyclerView) menu.findViewById(R.id.type_list)).getChildAt(index).performClick();
        idle();
    }

    /** The count, total and button at the bottom of the menu. */
    private static String bottomBar(MealMainActivity menu) {
        return shown((View) menu.findViewById(R.id.meal_detail_submit).getParent());
    }

    /** Goes on from the menu to the checkout (logged in), once its coupons came. */
    private static MealShopActivity checkout(MealMainActivity menu) throws InterruptedException {
        Ui.click(menu, R.id.meal_detail_submit);
        MealShopActivity shop = Ui.start(MealShopActivity.class, Ui.started(menu, MealShopActivity.class));
        Ui.settle();
        return shop;
    }

    /** The alert dialog shown last and still showing (not the loading one). */
    private static Dialog shownDialog() {
        Dialog dialog = null;
        // The last match in shown order wins; loading dialogs are skipped because they are not
        // AlertDialogs.
        for (Dialog each : ShadowDialog.getShownDialogs()) if (each instanceof AlertDialog && each.isShowing()) dialog = each;
        assertNotNull("a dialog", dialog);
        return dialog;
    }

    /** The dialog's seat pickers: car, row, seat. */
    private static List<PickerView> pickers(Dialog dialog) {
        List<PickerView> pickers = new ArrayList<>();
        // The three pickers are siblings in one row, which is the first picker's parent.
        ViewGroup row = (ViewGroup) find(dialog.getWindow().getDecorView(), PickerView.class).getParent();
        for (int i = 0; i < row.getChildCount(); i++) pickers.add((PickerView) row.getChildAt(i));
        return pickers;
    }

    /** What the dialog's seat pickers show selected: car, row, seat. */
    private static String selected(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        for (PickerView picker : pickers(dialog)) {
            assertTrue(picker.isShown());
            text.append(text.length() > 0 ? " " : "").append(picker.getSelectText());
        }
        return text.toString();
    }

    /** Drags the picker up by this many rows, slowly (a row is 2.8 times its 16sp text). */
    private static void drag(PickerView picker, int rows) {
        long start = SystemClock.uptimeMillis();
        // With scaledDensity 1, 6 rows move 6 × 16 × 2.8 = 268.8 pixels, from y = 400 to 131.2.
        float from = 400, to = from - rows * 16 * 2.8f * picker.getResources().getDisplayMetrics().scaledDensity;
        picker.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 50, from, 0));
        // The move takes a second and the lift comes a second later, so the picker settles where
        // it is released.
        picker.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_MOVE, 50, to, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(start, start + 2000, MotionEvent.ACTION_UP, 50, to, 0));
        idle();
    }

    /** Taps the view with exactly this text under the view. */
    private static void tap(View view, String text) {
        View target = withText(view, text);
        assertNotNull("no " + text + " in " + shown(view), target);
        target.performClick();
        idle();
    }

    private static View withText(View view, String text) {
        // Matches only a shown TextView whose whole text equals the given text; children are
        // searched depth-first and the first match wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the item with this text in the choice dialog shown last. */
    private static void choose(String item) {
        ListView list = ((AlertDialog) shownDialog()).getListView();
        List<String> items = new ArrayList<>();
        // Items are compared through String.valueOf of each adapter item.
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(String.valueOf(list.getAdapter().getItem(i)));
        assertTrue(item + " in " + items, items.contains(item));
        // Clicks the item by its position; no item view is needed for the click listener.
        list.performItemClick(null, items.indexOf(item), 0);
        idle();
    }

    /** Runs what the main looper has due (the screen's answers to a tap). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown texts under the view, trimmed and joined with spaces. */
    private static String shown(View view) {
        // A subtree that is not shown adds nothing, so hidden labels never reach the asserts.
        if (!view.isShown()) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString().trim();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = shown(((ViewGroup) view).getChildAt(i));
                // Empty children are skipped, so no double spaces appear in the joined text.
                if (!child.isEmpty()) text.append(text.length() > 0 ? " " : "").append(child);
            }
        }
        return text.toString();
    }

    private static View rowWith(RecyclerView list, String text) {
        // Only rows currently attached to the list are searched; no match throws an
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) if (shown(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row with " + text);
    }

    private static View find(View view, Class<? extends View> type) {
        // Depth-first: returns the view itself if it has the type, otherwise the first match among
        // its children, else null.
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
