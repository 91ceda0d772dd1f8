/*
 * Tests walk through the hotel screens as a user would, starting from the main screen's hotel
 * entry, and check them against the stub server's hotels, orders and accounts. Helpers chain the
 * screens: the home screen, then the city and date pickers, then the list, the detail and the room
 * form. Each helper starts the next activity from the intent the previous one fired and hands
 * results back by hand with returnResult. Screen contents are read as the texts of the shown
 * TextViews, or as the texts of one laid-out RecyclerView row. Touch drags and looper idling drive
 * paging, refresh and animations. The HotelCache singleton carries the chosen city and dates
 * between screens and is cleared before each test.
 */
package com.fennemex.activity.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.fennemex.R;
import com.fennemex.activity.main.MainActivity;
import com.fennemex.activity.other.CitySearchActivity;
import com.fennemex.activity.other.NavigatorActivity;
import com.fennemex.activity.other.OrderWebActivity;
import com.fennemex.activity.other.ShowImageActivity;
import com.fennemex.adapter.CityAdapter;
import com.fennemex.cache.HotelCache;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import stubserver.Accounts;
import stubserver.Hotels;

/** The hotel screens, from the home tab's hotel entry, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {
    /**
     * A fresh stub server for each test. Tests change its hotel list and read back the orders it
     * received.
     */
    @Rule
    public final Server server = new Server();

    @Before
    public void freshSearch() {
        // The hotel search lives in a singleton that only HotelActivity's finish clears.
        HotelCache.getInstance().clear();
    }

    @Test
    public void theHomeSearchesTheCityAndDatesChosen() throws Exception {
        HotelActivity home = openHome();
        Ui.click(home, R.id.address_ll);
        Intent cityIntent = Ui.started(home, HotelCityActivity.class);
        HotelCityActivity cities = Ui.start(HotelCityActivity.class, cityIntent);
        ListView list = cities.findViewById(R.id.list);
        Ui.await("the hotel cities", () -> list.getAdapter().getCount() > 0);
        // The hotel cities in the adapter's order.
        assertEquals(List.of("北京", "广州", "杭州", "上海", "深圳"), cityNames(list));

        ListView bar = cities.findViewById(R.id.bar);
        // Taps the fourth letter of the index bar, position 3.
        bar.performItemClick(null, 3, 0);
        // 20 ms after the tap the letter overlay is shown. By 300 ms in total it has gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The overlay is the second child of the layout's root.
        TextView overlay = (TextView) ((ViewGroup) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("S", overlay.getText().toString());
        assertTrue(overlay.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(280));
        assertFalse(overlay.isShown());
        pick(list, "深圳");
        // The city screen finishes with a result, and returnResult passes it to the home screen.
        returnResult(home, cityIntent, cities);
        assertTrue(texts(home).contains("深圳"));

        // Check-in tomorrow and check-out three days from today make two nights.
        pickDates(home, 1, 3);
        assertTrue(texts(home).contains(day(1)));
        assertTrue(texts(home).contains(day(3)));
        assertTrue(texts(home).contains("共2晚"));

        Ui.click(home, R.id.hotel_query);
        assertNotNull(Ui.started(home, HotelQueryActivity.class));
    }

    @Test
    public void searchingWithoutACityOrDatesSaysWhatIsMissing() throws Exception {
        HotelActivity home = openHome();
        Ui.click(home, R.id.hotel_query);
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());

        chooseCity(home, "广州");
        Ui.click(home, R.id.hotel_query);
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        // Neither refused search started the list screen.
        assertNull(Ui.started(home, HotelQueryActivity.class));
    }

    @Test
    public void theCitySearchFindsAHotelCityByItsPinyin() throws Exception {
        HotelActivity home = openHome();
        Ui.click(home, R.id.address_ll);
        Intent cityIntent = Ui.started(home, HotelCityActivity.class);
        HotelCityActivity cities = Ui.start(HotelCityActivity.class, cityIntent);
        ListView list = cities.findViewById(R.id.list);
        Ui.await("the hotel cities", () -> list.getAdapter().getCount() > 0);
        // The search bar is hidden (HotelCityActivity sets it GONE); this is the click it would pass on.
        Ui.click(cities, R.id.search_bar);
        Intent searchIntent = Ui.started(cities, CitySearchActivity.class);
        CitySearchActivity search = Ui.start(CitySearchActivity.class, searchIntent);
        // A pinyin query finds the city by its Chinese name.
        Ui.type(search, "输入城市名或拼音", "hangzhou");
        ListView found = search.findViewById(R.id.list);
        assertEquals(List.of("杭州"), cityNames(found));

        pick(found, "杭州");
        // The result goes back down the chain: the search returns to the city list, then the city
        // list returns to the home screen.
        returnResult(cities, searchIntent, search);
        returnResult(home, cityIntent, cities);
        assertTrue(texts(home).contains("杭州"));
        // The chosen city's code is kept in the HotelCache's info, where later screens read it.
        assertEquals("HZ", HotelCache.getInstance().getInfo().getCityMap().get("code"));
    }

    @Test
    public void theListShowsTheCitysHotelsAPageAtATimeAndRefreshes() throws Exception {
        HotelQueryActivity hotels = openList("广州");
        RecyclerView list = hotelList(hotels);
        // The first request brings one page of PAGE_SIZE hotels.
        assertEquals(Hotels.PAGE_SIZE, list.getAdapter().getItemCount());
        assertEquals(List.of("珠江宾馆", "电话: 020-83331234", "地址: 广州市越秀区环市东路100号", "￥328.00"), rowTexts(list, 0));

        dragUp(list);
        // Reaching the end requests the next page, bringing the city's hotels to seven in total.
        Ui.await("the second page", () -> list.getAdapter().getItemCount() == 7);
        // Another drag brings row 6 into the layout, since rowTexts needs a laid-out row.
        dragUp(list);
        assertEquals("南站商旅酒店", rowTexts(list, 6).get(0));

        // Removes hotel 1001 from the stub, so the refreshed first page starts with a different
        // hotel.
        server.stub.hotels.hotels.removeIf(hotel -> hotel.id == 1001);
        SwipeRefreshLayout refresh = hotels.findViewById(R.id.refresh);
        dragDown(list);
        // The pull-down starts the spinner, but the layout has not yet called onRefresh.
        assertTrue(refresh.isRefreshing());
        // The layout calls its listener once the spinner's animation ends, which Robolectric does not draw to its end.
        hotels.onRefresh();
        Ui.await("the first page again", () -> list.getAdapter().getItemCount() == Hotels.PAGE_SIZE);
        assertEquals("白云山庄酒店", rowTexts(list, 0).get(0));
        // The spinner stops once the refreshed first page has loaded.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aCityWithoutHotelsSaysSo() throws Exception {
        // Removes every hotel with city code HZ from the stub, so the search for that city comes
        // back empty.
        server.stub.hotels.hotels.removeIf(hotel -> hotel.cityCode.equals("HZ"));
        HotelQueryActivity hotels = openList("杭州");

        assertTrue(texts(hotels).contains("查询不到 杭州 的酒店信息\n请选择其他城市查询"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDetailShowsTheHotelFromTheServer() throws Exception {
        HotelInfoActivity detail = openDetail("广州", 0);
        Hotels.Hotel hotel = server.stub.hotels.hotels.get(0);

        assertTrue(texts(detail).contains(hotel.remark));
        ViewPager banner = (ViewPager) ((ViewGroup) detail.findViewById(R.id.image)).getChildAt(0);
        // The banner's pager holds three pictures.
        assertEquals(3, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        // Tapping a banner picture opens ShowImageActivity with the picture's full server URL.
        assertEquals(server.url(hotel.banners.get(0)), Ui.started(detail, ShowImageActivity.class).getStringExtra("url"));
        ImageView picture = (ImageView) banner.getChildAt(0);
        Ui.await("the banner's first picture", () -> picture.getDrawable() != null);
        // The served image is read directly, and its pixel at (24, 24) is compared with the drawn
        // view's middle pixel. This shows the picture came from the server.
        assertEquals(ImageIO.read(new URL(server.url(hotel.banners.get(0)))).getRGB(24, 24), middlePixel(picture));

        RecyclerView tags = detail.findViewById(R.id.tag_list);
        assertEquals(5, tags.getAdapter().getItemCount());
        assertEquals(List.of("免费WIFI"), rowTexts(tags, 0));
        RecyclerView rooms = detail.findViewById(R.id.list);
        assertEquals(2, rooms.getAdapter().getItemCount());
        assertEquals(List.of("豪华大床房", "30平方米 一张1.8米床", "￥458.00"), rowTexts(rooms, 1));

        MapView map = detail.findViewById(R.id.map);
        // The first map marker stands at the hotel's position, printed as latitude,longitude.
        assertEquals("23.1365,113.2839", map.getMap().markers().get(0).getPosition().toString());
    }

    @Test
    public void theDetailCallsCopiesTheAddressAndNavigates() throws Exception {
        HotelInfoActivity detail = openDetail("广州", 0);

        Ui.click(detail, R.id.call);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-83331234", dial.getDataString());

        Ui.click(detail, R.id.address_tx);
        assertEquals("已复制酒店地址到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("广州市越秀区环市东路100号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Ui.click(detail, R.id.navigator);
        Intent navigate = Ui.started(detail, NavigatorActivity.class);
        // The coordinates are compared as doubles with a tolerance of 1e-9.
        assertEquals(23.1365, navigate.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(113.2839, navigate.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void theDetailChangesTheDates() throws Exception {
        HotelInfoActivity detail = openDetail("广州", 0);

        // Two to five days from today makes three nights.
        pickDates(detail, 2, 5);
        List<String> texts = texts(detail);
        assertTrue(texts.contains(day(2)));
        assertTrue(texts.contains(day(5)));
        assertTrue(texts.contains("共3晚"));
    }

    @Test
    public void bookingSendsTheFormAndOpensTheHotelOrders() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        HotelRoomActivity room = openRoom(openDetail("广州", 0), 1);
        // The facilities line joins its items with " | ", spaces included.
        assertTrue(texts(room).contains("大床 | 每间房最多可住2人 | 免费WIFI | 有线宽带 | 含双早"));
        assertTrue(texts(room).contains("￥458.00"));

        Ui.click(room, R.id.room_count_tv);
        AlertDialog count = (AlertDialog) ShadowDialog.getLatestDialog();
        // Three room counts to choose from. Item 1 picks two rooms.
        assertEquals(3, count.getListView().getAdapter().getCount());
        count.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(room).contains("2间"));
        // The shown price is for the two rooms: 458 × 2 = 916.
        assertTrue(texts(room).contains("￥916.00"));
        // The form shows one guest name field per room, so two rooms give two fields.
        List<EditText> names = guestFields(room);
        assertEquals(2, names.size());
        names.get(0).setText("张三");
        names.get(1).setText("李四");
        Ui.type(room, "接收确认短信的手机号", "13912345678");
        Ui.type(room, "选填，如对房间的特殊要求", "高楼层");
        Ui.click(room, R.id.submit);

        Accounts.User user = server.stub.accounts.byMobile(Server.MOBILE);
        Ui.await("the booking", () -> !server.stub.hotels.ordersOf(user).isEmpty());
        Hotels.Order order = server.stub.hotels.ordersOf(user).get(0);
        assertEquals(100102, order.room.id);
        // The dates come from openDetail's search: openList picks one and three days from today.
        assertEquals(LocalDate.now().plusDays(1), order.startDate);
        assertEquals(LocalDate.now().plusDays(3), order.endDate);
        assertEquals(2, order.roomCount);
        assertEquals(List.of("张三", "李四"), order.guestNames);
        assertEquals("13912345678", order.mobile);
        assertEquals("高楼层", order.remark);
        // The total is the nightly price × the rooms × the nights: 458 × 2 × 2 = 1832.
        assertEquals(458 * 2 * 2, order.totalPrice, 0);
        // The booking also appears among the user's centre orders with the same order number.
        assertEquals(order.orderNo, server.stub.centre.ordersOf(user).get(0).orderNo);
        // The hotel orders screen opens only after the server answers, so the test waits for it.
        Ui.await("the hotel orders", () -> shadowOf(room).peekNextStartedActivity() != null);
        assertEquals(16, Ui.started(room, OrderWebActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void eachRoomNeedsAGuestAndTheMobileMustBeValid() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        HotelRoomActivity room = openRoom(openDetail("广州", 0), 0);

        Ui.click(room, R.id.submit);
        // The checks run in order, and each submit stops at the first failure: a missing guest,
        // then an empty mobile, then a badly formed mobile.
        assertEquals("每个房间需填写1个联系人", String.valueOf(guestFields(room).get(0).getError()));
        guestFields(room).get(0).setText("张三");
        Ui.click(room, R.id.submit);
        EditText mobile = Ui.field(room, "接收确认短信的手机号");
        assertEquals("手机号码不能为空", String.valueOf(mobile.getError()));
        Ui.type(room, "接收确认短信的手机号", "1391234");
        Ui.click(room, R.id.submit);
        assertEquals("手机号码格式不正确", String.valueOf(mobile.getError()));
        // Lets any stray request run before checking that no order reached the stub.
        Ui.settle();
        assertTrue(server.stub.hotels.ordersOf(server.stub.accounts.byMobile(Server.MOBILE)).isEmpty());
    }

    @Test
    public void aBookingTheServerRefusesSaysSo() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        HotelRoomActivity room = openRoom(openDetail("广州", 0), 0);
        guestFields(room).get(0).setText("张三");
        Ui.type(room, "接收确认短信的手机号", "13912345678");
        // Revokes the user on the stub so that the booking request is refused. The reset means the
        // awaited toast can only be the answer to this submit.
        server.stub.accounts.revoke(Server.MOBILE);
        ShadowToast.reset();
        Ui.click(room, R.id.submit);

        Ui.await("the answer", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("订单生成错误", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.started(room, OrderWebActivity.class));
    }

    @Test
    public void testModeShowsFixedHotelsAndNeitherNavigatesNorBooks() throws Exception {
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        // A long click on the hotel entry starts HotelActivity with the imitate extra set.
        main.findViewById(R.id.home_hotel).performLongClick();
        Intent imitate = Ui.started(main, HotelActivity.class);
        assertTrue(imitate.getBooleanExtra("imitate", false));
        HotelActivity home = Ui.start(HotelActivity.class, imitate);

        Ui.click(home, R.id.hotel_query);
        HotelQueryActivity hotels = Ui.start(HotelQueryActivity.class, Ui.started(home, HotelQueryActivity.class));
        RecyclerView list = hotelList(hotels);
        // Imitate mode lists eight fixed hotels rather than hotels from the server.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("测试酒店0", rowTexts(list, 0).get(0));

        list.getChildAt(0).performClick();
        HotelInfoActivity detail = Ui.start(HotelInfoActivity.class, Ui.started(hotels, HotelInfoActivity.class));
        assertTrue(texts(detail).contains("24小时营业\n不可以携带宠物"));
        Ui.click(detail, R.id.navigator);
        assertEquals("模拟测试不能导航", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.started(detail, NavigatorActivity.class));

        HotelRoomActivity room = openRoom(detail, 0);
        assertTrue(texts(room).contains("大床|每间房最多可住2人|免费WIFI|有线宽带|含双早"));
        Ui.click(room, R.id.submit);
        assertEquals("模拟测试不能下单", ShadowToast.getTextOfLatestToast());
    }

    // ---- going through the screens

    /** HotelActivity as the main screen's hotel entry opens it. */
    private static HotelActivity openHome() {
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        Ui.click(main, R.id.home_hotel);
        return Ui.start(HotelActivity.class, Ui.started(main, HotelActivity.class));
    }

    /** Picks the city in HotelCityActivity, opened from the home's destination row. */
    private static void chooseCity(HotelActivity home, String name) throws InterruptedException {
        Ui.click(home, R.id.address_ll);
        Intent cityIntent = Ui.started(home, HotelCityActivity.class);
        HotelCityActivity cities = Ui.start(HotelCityActivity.class, cityIntent);
        ListView list = cities.findViewById(R.id.list);
        Ui.await("the hotel cities", () -> list.getAdapter().getCount() > 0);
        pick(list, name);
        returnResult(home, cityIntent, cities);
    }

    /** The hotel list of the city, searched from the home for tomorrow to three days on. */
    private static HotelQueryActivity openList(String city) throws InterruptedException {
        HotelActivity home = openHome();
        chooseCity(home, city);
        pickDates(home, 1, 3);
        Ui.click(home, R.id.hotel_query);
        HotelQueryActivity hotels = Ui.start(HotelQueryActivity.class, Ui.started(home, HotelQueryActivity.class));
        RecyclerView list = hotelList(hotels);
        // The list is ready once it has rows or once the not-found text is shown, whichever comes
        // first.
        Ui.await("the hotels", () -> list.getAdapter().getItemCount() > 0
                || texts(hotels).stream().anyMatch(text -> text.startsWith("查询不到")));
        return hotels;
    }

    /** The detail of the hotel in this row of the city's list. */
    private static HotelInfoActivity openDetail(String city, int row) throws InterruptedException {
        HotelQueryActivity hotels = openList(city);
        RecyclerView list = hotelList(hotels);
        list.getChildAt(row).performClick();
        HotelInfoActivity detail = Ui.start(HotelInfoActivity.class, Ui.started(hotels, HotelInfoActivity.class));
        RecyclerView rooms = detail.findViewById(R.id.list);
        Ui.await("the hotel's rooms", () -> rooms.getAdapter().getItemCount() > 0);
        // Runs the remaining main-looper work so the detail finishes laying out after its rooms
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** The booking form of the room in this row of the detail's rooms. */
    private static HotelRoomActivity openRoom(HotelInfoActivity detail, int row) throws InterruptedException {
        RecyclerView rooms = detail.findViewById(R.id.list);
        rooms.getChildAt(row).performClick();
        HotelRoomActivity room = Ui.start(HotelRoomActivity.class, Ui.started(detail, HotelRoomActivity.class));
        // The room form counts as loaded once any shown text contains "|", which the facilities
        // line does.
        Ui.await("the room's facilities", () -> texts(room).stream().anyMatch(text -> text.contains("|")));
        return room;
    }

    /** The list of a HotelQueryActivity (inside its pull-to-refresh layout). */
    private static RecyclerView hotelList(HotelQueryActivity hotels) {
        ViewGroup refresh = hotels.findViewById(R.id.refresh);
        // Returns the first RecyclerView among the refresh layout's direct children and passes
        // over any other child.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView) return (RecyclerView) refresh.getChildAt(i);
        }
        throw new AssertionError("no hotel list");
    }

    /** The guest name fields of the booking form. */
    private static List<EditText> guestFields(HotelRoomActivity room) {
        ViewGroup container = room.findViewById(R.id.linkman_ll);
        List<EditText> fields = new ArrayList<>();
        // Every child is cast to EditText, so this relies on linkman_ll holding only the guest
        // name fields.
        for (int i = 0; i < container.getChildCount(); i++) fields.add((EditText) container.getChildAt(i));
        return fields;
    }

    /** The texts of a list's row at this adapter position (it must be laid out). */
    private static List<String> rowTexts(RecyclerView list, int position) {
        // The holder is null when the row is not laid out, and the assertion names that row.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " laid out", holder);
        List<String> texts = new ArrayList<>();
        collect(holder.itemView, texts);
        return texts;
    }

    /** A finger dragging the list up, to its end. */
    private static void dragUp(View view) {
        // Starts 10 px above the bottom and moves 2000 px up, well past the view's height, so the
        // list scrolls toward its end.
        drag(view, view.getHeight() - 10, -2000);
    }

    /** A finger dragging the list down from its top, back to its start and on, pulling to refresh. */
    private static void dragDown(View view) {
        // Starts 10 px below the top and moves 2000 px down. At the list's start this over-pull
        // triggers the refresh spinner.
        drag(view, 10, 2000);
    }

    private static void drag(View view, int fromY, int by) {
        int x = view.getWidth() / 2;
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Twenty moves 10 ms apart, each a twentieth of the distance. The finger lifts at 300 ms.
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x, fromY + by * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 300, MotionEvent.ACTION_UP, x, fromY + by, 0));
        // Idles two seconds of looper time, so the scrolling and any request or animation it
        // starts can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the city of this name in a city list. */
    private static void pick(ListView list, String name) throws InterruptedException {
        CityAdapter adapter = (CityAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getCity(i).getName().equals(name)) {
                // Passes the index as both the position and the id.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no city " + name);
    }

    private static List<String> cityNames(ListView list) {
        CityAdapter adapter = (CityAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(adapter.getCity(i).getName());
        return names;
    }

    /** Hands what the finished screen set back to the screen that started it with this intent. */
    private static void returnResult(Activity caller, Intent started, Activity finished) throws InterruptedException {
        assertTrue(finished.isFinishing());
        // The result is not delivered on its own, so receiveResult is called here. It gives the
        // caller the finished screen's result code and intent.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks check-in and check-out, in days from today, from the start date row on. */
    private static void pickDates(Activity screen, int in, int out) throws InterruptedException {
        Ui.click(screen, R.id.start_time);
        Intent startIntent = Ui.started(screen, HotelDateActivity.class);
        // The check-in picker is started with type 3. The check-out picker below gets type 4.
        assertEquals(3, startIntent.getIntExtra("type", 0));
        HotelDateActivity start = Ui.start(HotelDateActivity.class, startIntent);
        tapDay(start, in);
        returnResult(screen, startIntent, start);
        // After receiving the check-in date, the screen starts the check-out picker by itself.
        // Ui.started returns that new intent.
        Intent finishIntent = Ui.started(screen, HotelDateActivity.class);
        assertEquals(4, finishIntent.getIntExtra("type", 0));
        HotelDateActivity finish = Ui.start(HotelDateActivity.class, finishIntent);
        tapDay(finish, out);
        returnResult(screen, finishIntent, finish);
    }

    /** Taps the day, in days from today, in the date picker. */
    private static void tapDay(HotelDateActivity picker, int fromToday) throws InterruptedException {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, fromToday);
        // Month headers read as the year, 年, the month without a leading zero, then 月, in the
        // China locale.
        String month = new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(day.getTime());
        // The cal view's first child holds one block per month. Each block's child 0 is its month
        // header.
        ViewGroup months = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.cal)).getChildAt(0);
        for (int m = 0; m < months.getChildCount(); m++) {
            ViewGroup block = (ViewGroup) months.getChildAt(m);
            if (!((TextView) block.getChildAt(0)).getText().toString().equals(month)) continue;
            // A block's children before index 2 are skipped. Each child from index 2 on is one
            // week row of day cells.
            for (int w = 2; w < block.getChildCount(); w++) {
                ViewGroup week = (ViewGroup) block.getChildAt(w);
                for (int d = 0; d < week.getChildCount(); d++) {
                    View cell = week.getChildAt(d);
                    // Only clickable TextView cells are matched. The first line of a cell's text
                    // is the day of the month, and any later lines are left out.
                    if (cell instanceof TextView && cell.hasOnClickListeners()
                            && ((TextView) cell).getText().toString().split("\n")[0].equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
                        cell.performClick();
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        // Fails with the month and day it looked for when no clickable cell matches.
        throw new AssertionError("no day " + month + day.get(Calendar.DAY_OF_MONTH));
    }

    /** The date, in days from today, as the hotel screens show it. */
    private static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, fromToday);
        // Month and day both have leading zeros, formatted in the default locale.
        return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(day.getTime());
    }

    /** The colour at the middle of the view as it draws itself (real pixels: GraphicsMode NATIVE). */
    private static int middlePixel(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // Draws the view into a bitmap of its own size and returns the pixel at the centre.
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** The texts of the shown TextViews of a screen. */
    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown is skipped together with all its children.
        if (!view.isShown()) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
