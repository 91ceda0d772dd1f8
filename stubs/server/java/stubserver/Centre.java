/*
 * The server stand-in's user centre: a signed-in user's profile (kept on Accounts.User) and avatar,
 * passengers, points (records earned by the user's actions under grow_rules.tsv, the history seeded
 * from grow_records.tsv) and level (grow_levels.tsv), orders (which the ticket, meal and hotel areas
 * add through addOrder), and the HTML pages the app's web screens load: the order list
 * and an order's details, the coupons and the points rules. The pages call the app's bridge,
 * window.JavaScriptInterface, as its web screens expect. JSON endpoints answer 401 to an unknown
 * access token; the pages ask the app to log in again.
 */
package stubserver;

import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each user's passengers, points records and orders in maps keyed by the Accounts.User
 * object, and list() creates each list empty on first use. JSON handlers find the user from the
 * access_token header through user(), which throws a 401 Failure. The order and coupon pages take
 * access_token as a query parameter and show the login page instead. addOrder, saveProfile,
 * saveAvatar and addPassenger each call earn, which skips a rule marked once that the user has
 * already earned. The level is the last grow_levels row whose starting score the summed points
 * reach.
 */
public class Centre {
    public static class Passenger {
        public final int id;
        public String name, idType, idNo, mobile;

        Passenger(int id, String name, String idType, String idNo, String mobile) {
            this.id = id;
            this.name = name;
            this.idType = idType;
            this.idNo = idNo;
            this.mobile = mobile;
        }
    }

    /** Points earned: the rule's name and score, and when (epoch ms). */
    public static class Record {
        public final String rule;
        public final int score;
        public final long createdAt;

        Record(String rule, int score, long createdAt) {
            this.rule = rule;
            this.score = score;
            this.createdAt = createdAt;
        }
    }

    /** An order of the user's: type 8 ticket, 9 meal, 16 hotel. */
    public static class Order {
        public final String orderNo;
        public final int type;
        public final long createdAt = System.currentTimeMillis();
        /** What the pages show, label to text, in this order; the first is the order's headline. */
        public final Map<String, String> fields;
        public String status = "已下单";
        /** The amount still to pay (yuan) while unpaid, else null: the details page offers to pay it. */
        public String unpaid;
        /** Latitude and longitude of the order's place, or null: the details page offers to walk there. */
        public double[] place;

        Order(String orderNo, int type, Map<String, String> fields) {
            this.orderNo = orderNo;
            this.type = type;
            this.fields = fields;
        }
    }

    static final String SERVICE_TEL = "000-00000000";
    private static final int PAGE_SIZE = 10;
    private static final String LOGIN_ENDED = "登录已失效，请重新登录";

    private final StubServer server;
    private final Accounts accounts;
    /** key to {name, score, limit, description}. */
    private final Map<String, String[]> rules = new LinkedHashMap<>();
    /** {from score, name, colour}, lowest first. */
    private final List<String[]> levels = new ArrayList<>();
    private final Map<Accounts.User, List<Passenger>> passengers = new HashMap<>();
    private final Map<Accounts.User, List<Record>> records = new HashMap<>();
    private final Map<Accounts.User, List<Order>> orders = new HashMap<>();
    private final Map<String, StubServer.Part> avatars = new HashMap<>();
    private int nextPassengerId = 1, nextOrderNo = 1, nextAvatar = 1;

    Centre(StubServer server) throws IOException {
        this.server = server;
        accounts = server.accounts;
        for (String[] row : Railway.table("grow_rules.tsv")) rules.put(row[0], new String[]{row[1], row[2], row[3], row[4]});
        levels.addAll(Railway.table("grow_levels.tsv"));
        for (String[] row : Railway.table("grow_records.tsv")) {
            long at = LocalDateTime.parse(row[1], DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            list(records, accounts.byMobile(row[0])).add(new Record(rules.get(row[2])[0], Integer.parseInt(rules.get(row[2])[1]), at));
        }
        for (String[] row : Railway.table("passengers.tsv")) {
            list(passengers, accounts.byMobile(row[0])).add(new Passenger(nextPassengerId++, row[1], row[2], row[3], row[4]));
        }

        server.route("GET", "/v1/user/profile", call -> profile(call, user(call)));
        server.route("POST", "/v1/user/profile", this::saveProfile);
        server.route("POST", "/v1/user/profile/avatar", this::saveAvatar);
        server.route("GET", "/v1/user/avatar/([\\w.-]+)", this::avatar);
        server.route("GET", "/v1/user/passenger", call -> passengerReply("2000", null, "passengers", passengerList(passengersOf(user(call)))));
        server.route("POST", "/v1/user/passenger", this::addPassenger);
        server.route("PUT", "/v1/user/passenger/(\\d+)", this::changePassenger);
        server.route("DELETE", "/v1/user/passenger/(\\d+)", this::deletePassenger);
        server.route("GET", "/v1/grow/level", this::level);
        server.route("GET", "/v1/grow/level/icon/(\\d+)\\.png", call -> levelIcon(Integer.parseInt(call.match.group(1))));
        server.route("GET", "/v1/grow/record", this::recordPage);
        server.route("GET", "/v1/grow/show/web", call -> rulesPage());
        server.route("GET", "/web/order/list", this::orderListPage);
        server.route("GET", "/web/order/details", call -> orderPage(call, 8));
        server.route("GET", "/web/order/dining/details", call -> orderPage(call, 9));
        server.route("GET", "/v1/activity/web/coupon/user", this::couponPage);
    }

    /** The user's passengers, oldest first (the list itself: the ticket area reads and books from it). */
    public synchronized List<Passenger> passengersOf(Accounts.User user) {
        return list(passengers, user);
    }

    /** The user's points records, newest first. */
    public synchronized List<Record> recordsOf(Accounts.User user) {
        List<Record> sorted = new ArrayList<>(list(records, user));
        sorted.sort(Comparator.comparingLong((Record record) -> record.createdAt).reversed());
        return sorted;
    }

    public synchronized int pointsOf(Accounts.User user) {
        int total = 0;
        for (Record record : list(records, user)) total += record.score;
        return total;
    }

    /** The user's orders, oldest first, as the order pages list them (newest first). */
    public synchronized List<Order> ordersOf(Accounts.User user) {
        return list(orders, user);
    }

    /**
     * Adds an order of this type (8 ticket, 9 meal, 16 hotel) with the fields its pages show (label to
     * text, the headline first) to the user's orders; the user earns its points. Returns it, to set
     * its status, unpaid amount or place.
     */
    public synchronized Order addOrder(Accounts.User user, int type, Map<String, String> fields) {
        Order order = new Order(String.format("%d%08d", type, nextOrderNo++), type, new LinkedHashMap<>(fields));
        list(orders, user).add(order);
        earn(user, "order-" + type);
        return order;
    }

    /** Records the rule's points for the user, unless the rule counts once and was earned already. */
    synchronized void earn(Accounts.User user, String rule) {
        String[] row = rules.get(rule);
        if (row[2].equals("once")) {
            for (Record record : list(records, user)) if (record.rule.equals(row[0])) return;
        }
        list(records, user).add(new Record(row[0], Integer.parseInt(row[1]), System.currentTimeMillis()));
    }

    private Accounts.User user(StubServer.Call call) {
        Accounts.User user = accounts.userOf(call.header("access_token"));
        if (user == null) throw new StubServer.Failure(401, LOGIN_ENDED);
        return user;
    }

    private static <T> List<T> list(Map<Accounts.User, List<T>> lists, Accounts.User user) {
        return lists.computeIfAbsent(user, key -> new ArrayList<>());
    }

    private static Map<String, Object> profile(StubServer.Call call, Accounts.User user) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("header_img_url", call.url(user.avatar));
        profile.put("nick_name", user.nick);
        profile.put("sex", user.sex);
        profile.put("mobile", user.mobile);
        profile.put("email", user.email);
        return profile;
    }

    /** Saves nick_name, sex and email; the profile is then filled in. */
    private synchronized Object saveProfile(StubServer.Call call) {
        Accounts.User user = user(call);
        user.nick = call.fields.get("nick_name");
        user.sex = call.fields.get("sex");
        user.email = call.fields.get("email");
        user.status = Math.max(user.status, 1);
        earn(user, "profile");
        return profile(call, user);
    }

    /** Keeps the uploaded file and serves it at the reply's head_img_url, on the address the request came to. */
    private synchronized Object saveAvatar(StubServer.Call call) {
        Accounts.User user = user(call);
        StubServer.Part file = call.files.get("file");
        if (file == null) throw new StubServer.Failure(400, "file missing");
        String name = user.ssoId + "-" + nextAvatar++ + file.fileName.substring(Math.max(0, file.fileName.lastIndexOf('.')));
        avatars.put(name, file);
        user.avatar = "/v1/user/avatar/" + name;
        earn(user, "avatar");
        return Railway.one("head_img_url", call.url(user.avatar));
    }

    private synchronized Object avatar(StubServer.Call call) {
        StubServer.Part file = avatars.get(call.match.group(1));
        if (file == null) throw new StubServer.Failure(404, "no such avatar");
        return file;
    }

    private static Map<String, Object> passengerJson(Passenger passenger) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", passenger.id);
        json.put("name", passenger.name);
        json.put("id_type", passenger.idType);
        json.put("id_no", passenger.idNo);
        json.put("mobile", passenger.mobile);
        return json;
    }

    private static List<Map<String, Object>> passengerList(List<Passenger> list) {
        List<Map<String, Object>> json = new ArrayList<>();
        for (Passenger passenger : list) json.add(passengerJson(passenger));
        return json;
    }

    private static Map<String, Object> passengerReply(String code, String message, String key, Object value) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("bus_msg", message);
        if (value != null) reply.put("data", Railway.one(key, value));
        return reply;
    }

    private synchronized Object addPassenger(StubServer.Call call) {
        Accounts.User user = user(call);
        Passenger passenger = new Passenger(nextPassengerId++, null, null, null, null);
        fill(passenger, call.fields);
        passengersOf(user).add(passenger);
        earn(user, "passenger");
        return passengerReply("2000", "添加成功", "passenger", passengerJson(passenger));
    }

    private synchronized Object changePassenger(StubServer.Call call) {
        Passenger passenger = passengerOf(user(call), call);
        if (passenger == null) return passengerReply("4004", "乘客不存在", null, null);
        fill(passenger, call.fields);
        return passengerReply("2000", "修改成功", "passenger", passengerJson(passenger));
    }

    private synchronized Object deletePassenger(StubServer.Call call) {
        Accounts.User user = user(call);
        Passenger passenger = passengerOf(user, call);
        if (passenger == null) return passengerReply("4004", "乘客不存在", null, null);
        passengersOf(user).remove(passenger);
        return passengerReply("2000", "删除成功", "passenger", passengerJson(passenger));
    }

    private Passenger passengerOf(Accounts.User user, StubServer.Call call) {
        int id = Integer.parseInt(call.match.group(1));
        for (Passenger passenger : passengersOf(user)) if (passenger.id == id) return passenger;
        return null;
    }

    private static void fill(Passenger passenger, Map<String, String> fields) {
        passenger.name = fields.get("passenger_name");
        passenger.idType = fields.get("passenger_id_type");
        passenger.idNo = fields.get("passenger_id_no");
        passenger.mobile = fields.get("mobile");
    }

    /** The level the points reach: its index in grow_levels.tsv. */
    private int levelOf(int points) {
        int level = 0;
        for (int i = 0; i < levels.size(); i++) if (points >= Integer.parseInt(levels.get(i)[0])) level = i;
        return level;
    }

    private synchronized Object level(StubServer.Call call) {
        int points = pointsOf(user(call));
        int level = levelOf(points);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("total_score", points);
        info.put("img_url", call.url("/v1/grow/level/icon/" + level + ".png"));
        return StubServer.data(Railway.one("levelInfo", info));
    }

    /** A level's badge: a disc in the level's colour. */
    private StubServer.Part levelIcon(int level) throws IOException {
        if (level >= levels.size()) throw new StubServer.Failure(404, "no such level");
        return StubServer.png(Color.decode(levels.get(level)[2]), new Ellipse2D.Double(0, 0, 48, 48));
    }

    /** One page (page_num from 1) of the user's records, newest first. */
    private synchronized Object recordPage(StubServer.Call call) {
        List<Record> all = recordsOf(user(call));
        int page = Integer.parseInt(call.param("page_num"));
        List<Map<String, Object>> content = new ArrayList<>();
        for (Record record : all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("created_at", record.createdAt);
            row.put("rule_name", record.rule);
            row.put("rule_score", record.score);
            content.add(row);
        }
        Map<String, Object> infos = new LinkedHashMap<>();
        infos.put("total_pages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        infos.put("content", content);
        return StubServer.data(Railway.one("recordInfos", infos));
    }

    private String rulesPage() {
        StringBuilder body = new StringBuilder("<h3>如何获得积分</h3><table>");
        for (String[] rule : rules.values()) {
            body.append("<tr><td>").append(html(rule[0])).append("</td><td>+").append(rule[1]).append("</td><td>")
                    .append(html(rule[3])).append("</td></tr>");
        }
        body.append("</table><h3>会员等级</h3><table>");
        for (String[] level : levels) {
            body.append("<tr><td>").append(html(level[1])).append("</td><td>").append(level[0]).append(" 分起</td></tr>");
        }
        return page("积分规则", body.append("</table>").toString());
    }

    private synchronized Object orderListPage(StubServer.Call call) {
        String token = call.param("access_token");
        Accounts.User user = accounts.userOf(token);
        if (user == null) return loginPage();
        StringBuilder body = new StringBuilder();
        List<Order> list = new ArrayList<>(ordersOf(user));
        list.sort(Comparator.comparingLong((Order order) -> order.createdAt).reversed());
        for (Order order : list) {
            String link = order.type == 8 ? "/web/order/details" : order.type == 9 ? "/web/order/dining/details" : null;
            body.append("<div class=\"order\">");
            if (link != null) body.append("<a href=\"").append(link).append("?access_token=").append(token).append("&order_no=").append(order.orderNo).append("\">");
            body.append("<p>").append(order.type == 8 ? "车票" : order.type == 9 ? "订餐" : "酒店").append(" · ").append(html(order.fields.values().iterator().next()))
                    .append("</p><p>").append(html(order.status)).append(" · ").append(time(order.createdAt)).append("</p>");
            if (link != null) body.append("</a>");
            body.append("</div>");
        }
        if (list.isEmpty()) body.append("<p>暂无订单</p>");
        body.append("<button onclick=\"window.JavaScriptInterface.againTicket()\">去订票</button>");
        return page("我的订单", body.toString());
    }

    /** An order's details: its fields, copy its number, call the service, pay, walk there, book again. */
    private synchronized Object orderPage(StubServer.Call call, int type) {
        Accounts.User user = accounts.userOf(call.param("access_token"));
        if (user == null) return loginPage();
        Order order = null;
        for (Order each : ordersOf(user)) if (each.type == type && each.orderNo.equals(call.param("order_no"))) order = each;
        if (order == null) return page("订单详情", "<p>订单不存在</p>");
        StringBuilder body = new StringBuilder("<table>");
        for (Map.Entry<String, String> field : order.fields.entrySet()) {
            body.append("<tr><td>").append(html(field.getKey())).append("</td><td>").append(html(field.getValue())).append("</td></tr>");
        }
        body.append("<tr><td>订单号</td><td>").append(order.orderNo)
                .append(" <button onclick=\"window.JavaScriptInterface.copyContent('订单号','").append(order.orderNo).append("')\">复制</button></td></tr>")
                .append("<tr><td>状态</td><td>").append(html(order.status)).append("</td></tr>")
                .append("<tr><td>下单时间</td><td>").append(time(order.createdAt)).append("</td></tr></table>")
                .append("<button onclick=\"window.JavaScriptInterface.callUp('").append(SERVICE_TEL).append("')\">联系客服</button>");
        if (order.unpaid != null) {
            body.append("<button onclick=\"window.JavaScriptInterface.clickPay('").append(order.orderNo).append("','")
                    .append(html(order.unpaid)).append("')\">立即支付 ￥").append(html(order.unpaid)).append("</button>");
        }
        if (order.place != null) {
            body.append("<button onclick=\"window.JavaScriptInterface.navigation('").append(order.place[0]).append("','")
                    .append(order.place[1]).append("')\">步行导航</button>");
        }
        if (type == 8) body.append("<button onclick=\"window.JavaScriptInterface.againTicket()\">再订一张</button>");
        return page("订单详情", body.toString());
    }

    private synchronized Object couponPage(StubServer.Call call) {
        Accounts.User user = accounts.userOf(call.param("access_token"));
        if (user == null) return loginPage();
        // The user's coupons are the meal area's, which the checkout uses up.
        List<Meals.Coupon> list = server.meals.couponsOf(user);
        StringBuilder body = new StringBuilder();
        for (Meals.Coupon coupon : list) {
            String state = coupon.used ? "已使用" : coupon.validThrough.isBefore(LocalDate.now()) ? "已过期" : "可使用";
            body.append("<div class=\"coupon\"><p>").append(html(coupon.type)).append(" · ").append(html(coupon.explain))
                    .append("</p><p>").append(html(coupon.range)).append(" · 有效期至 ").append(coupon.validThrough)
                    .append(" · ").append(state).append("</p></div>");
        }
        if (list.isEmpty()) body.append("<p>暂无优惠券</p>");
        body.append("<script>window.JavaScriptInterface.setNativeTitle('我的优惠券(").append(list.size()).append(")');</script>");
        return page("我的优惠券", body.toString());
    }

    /** The page for an unknown token: it asks the app to log in again. */
    private static String loginPage() {
        return page("登录失效", "<p>" + LOGIN_ENDED + "</p><script>window.JavaScriptInterface.againLogin();</script>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + html(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static String time(long epochMillis) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()));
    }

    private static String html(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
