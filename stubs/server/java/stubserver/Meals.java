/*
 * The server stand-in's meals on board: the meal services of the trains' runs (a run is a train
 * leaving its first station on a date; each of its car sets has its own service, seeded from
 * meal_runs.tsv, with stations and times from Railway's timetable), the products each service has
 * in stock (meal_products.tsv), the users' coupons (meal_coupons.tsv), the daily meal peaks
 * (meal_peaks.tsv), the meal orders it takes, and the endpoints the app's meal screens call.
 * Refused orders carry error_message in a 200 body, which is what the app shows.
 */
package stubserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Meals {
    /** One car set of a train's run, served by one meal service (its traininfo_id) under one director. */
    public static class Run {
        public final String id, director;
        public final Railway.Train train;
        public final LocalDate date;
        public final int firstCar, lastCar;
        /** Goods id to what this service has left. */
        public final Map<String, Integer> stock = new LinkedHashMap<>();

        Run(int id, Railway.Train train, LocalDate date, String cars) {
            this.id = String.valueOf(id);
            this.director = "zr" + id;
            this.train = train;
            this.date = date;
            firstCar = Integer.parseInt(cars.split("-")[0]);
            lastCar = Integer.parseInt(cars.split("-")[1]);
        }

        /** The run's time at a stop's minute offset (see minutes). */
        LocalDateTime at(int minutes) {
            return date.atTime(train.stops.get(0).leave).plusMinutes(minutes);
        }
    }

    public static class Product {
        /** picture: its path on this server. */
        public final String id, name, price, picture;
        public final int category, stock;

        Product(String[] row) {
            id = row[0];
            category = Integer.parseInt(row[1]);
            name = row[2];
            price = row[3];
            stock = Integer.parseInt(row[4]);
            picture = "/goods/" + id + ".png";
        }
    }

    public static class Coupon {
        public final String code, part, type, explain, range;
        public final int ownerSsoId, subject;
        public final BigDecimal amount, leastSpend;
        public final LocalDate validThrough;
        public boolean used;

        Coupon(String[] row) {
            code = row[0];
            ownerSsoId = Integer.parseInt(row[1]);
            part = row[2];
            type = row[3];
            amount = new BigDecimal(row[4]);
            leastSpend = new BigDecimal(row[5]);
            explain = row[6];
            range = row[7];
            subject = Integer.parseInt(row[8]);
            validThrough = LocalDate.now().plusDays(Integer.parseInt(row[9]));
        }
    }

    public static class Order {
        public final String orderNo;
        public final Accounts.User user;
        public final Run run;
        /** assistant_cart as sent ("goods_id:count@..."), and read into goods id to count. */
        public final String cart;
        public final Map<String, Integer> items;
        public final String name, mobile, car, seat, remark, total, stapleCoupon, groceryCoupon;
        public final int sex;
        public final LocalDateTime placedAt = LocalDateTime.now();

        Order(String orderNo, Accounts.User user, Run run, Map<String, Integer> items, Map<String, String> fields) {
            this.orderNo = orderNo;
            this.user = user;
            this.run = run;
            this.items = items;
            cart = fields.get("assistant_cart");
            name = fields.get("user_name");
            mobile = fields.get("tpi_telephone");
            car = fields.get("position_train_num");
            seat = fields.get("position_num");
            remark = fields.get("position_detail");
            total = fields.get("total");
            stapleCoupon = fields.get("user_coupon_staple_code");
            groceryCoupon = fields.get("user_coupon_grocery_code");
            sex = Integer.parseInt(fields.get("sex"));
        }
    }

    /** Products listed per page. */
    static final int PAGE_SIZE = 5;
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public final List<Run> runs = new ArrayList<>();
    public final List<Product> products = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    private final List<LocalTime[]> peaks = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final Railway railway;
    private final Accounts accounts;
    private final Centre centre;

    Meals(StubServer server) throws IOException {
        railway = server.railway;
        accounts = server.accounts;
        centre = server.centre;
        for (String[] row : Railway.table("meal_products.tsv")) products.add(new Product(row));
        for (String[] row : Railway.table("meal_coupons.tsv")) coupons.add(new Coupon(row));
        for (String[] row : Railway.table("meal_peaks.tsv")) peaks.add(new LocalTime[]{LocalTime.parse(row[0]), LocalTime.parse(row[1])});
        for (String[] row : Railway.table("meal_runs.tsv")) {
            for (String day : row[2].split(",")) {
                for (String cars : row[1].split(",")) {
                    Run run = new Run(runs.size() + 1, train(row[0]), LocalDate.now().plusDays(Integer.parseInt(day)), cars);
                    for (Product product : products) run.stock.put(product.id, product.stock);
                    runs.add(run);
                }
            }
        }
        server.route("GET", "/v1/train/dining/from_station", call -> StubServer.data(stations(call.param("train_no"))));
        server.route("POST", "/v1/train/dining/train/info", this::trainInfo);
        server.route("GET", "/v1/train/dining/products", this::products);
        server.route("GET", "/v1/activity/coupon/ava/dinner/(staple|grocery)", call ->
                Railway.one("content", usableCoupons(user(call), call.match.group(1), new BigDecimal(call.param("total_price")))));
        server.route("POST", "/v1/order/dinner", this::order);
    }

    /** The user's meal orders, oldest first. */
    /** The user's coupons, used or not. */
    public synchronized List<Coupon> couponsOf(Accounts.User user) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon coupon : coupons) if (coupon.ownerSsoId == user.ssoId) list.add(coupon);
        return list;
    }

    public synchronized List<Order> ordersOf(Accounts.User user) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) if (order.user == user) list.add(order);
        return list;
    }

    /** The train's stops (name, time, minute offset) and its served runs (departure, car set, id). */
    private synchronized Map<String, Object> stations(String trainNo) {
        List<Map<String, Object>> times = new ArrayList<>();
        for (Run run : runs) {
            if (!run.train.code.equals(trainNo)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("time", run.at(0).format(MINUTE));
            row.put("carriages", run.firstCar + "-" + run.lastCar);
            row.put("traininfo_id", run.id);
            times.add(row);
        }
        if (times.isEmpty()) throw new StubServer.Failure(404, "该车次暂无订餐服务");
        Railway.Train train = train(trainNo);
        int[] minutes = minutes(train);
        List<Map<String, Object>> stops = new ArrayList<>();
        for (int i = 0; i < minutes.length; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("place", train.stops.get(i).station);
            row.put("time", time(train.stops.get(i)).toString());
            row.put("middle_time", minutes[i]);
            stops.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("trainstartinfo", stops);
        data.put("train_time", times);
        return data;
    }

    /** The leg of a run between two stops (given by their minute offsets): its places, times and meal peaks. */
    private synchronized Object trainInfo(StubServer.Call call) {
        Run run = run(call.param("train_id"));
        if (run == null) throw new StubServer.Failure(404, "无此列车信息");
        int[] minutes = minutes(run.train);
        int from = indexOf(minutes, Integer.parseInt(call.param("start_time")));
        int to = indexOf(minutes, Integer.parseInt(call.param("end_time")));
        if (from < 0 || to <= from) throw new StubServer.Failure(400, "上下车站有误");
        Railway.Stop last = run.train.stops.get(to);
        LocalDateTime board = run.at(minutes[from]);
        LocalDateTime arrive = run.at(minutes[to]).minusMinutes(Math.floorMod(Duration.between(last.arrive, time(last)).toMinutes(), 24 * 60));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("traininfo_id", run.id);
        info.put("traininfo_name", run.train.code);
        info.put("traininfo_zhuren_id", run.director);
        info.put("start_place", run.train.stops.get(from).station);
        info.put("end_place", last.station);
        info.put("start_time", board.atZone(ZoneId.systemDefault()).toEpochSecond());
        info.put("end_time", arrive.atZone(ZoneId.systemDefault()).toEpochSecond());
        info.put("carriages_start", String.valueOf(run.firstCar));
        info.put("carriages_end", String.valueOf(run.lastCar));
        List<List<String>> fastigium = new ArrayList<>();
        for (LocalDate day = board.toLocalDate(); !day.isAfter(arrive.toLocalDate()); day = day.plusDays(1)) {
            for (LocalTime[] peak : peaks) {
                LocalDateTime start = max(day.atTime(peak[0]), board), end = min(day.atTime(peak[1]), arrive);
                if (start.isBefore(end)) {
                    List<String> pair = new ArrayList<>();
                    pair.add(start.format(MINUTE));
                    pair.add(end.format(MINUTE));
                    fastigium.add(pair);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", info);
        data.put("fastigium", fastigium);
        return StubServer.data(data);
    }

    /** One page of the products of a category that the director's service has in stock. */
    private synchronized Object products(StubServer.Call call) {
        Run run = null;
        for (Run each : runs) if (each.director.equals(call.param("director_id"))) run = each;
        if (run == null || !run.train.code.equals(call.param("train_no")) || !run.date.toString().equals(call.param("date"))) {
            throw new StubServer.Failure(404, "无此列车的订餐服务");
        }
        if (run.train.stopAt(call.param("from_station")) == null) throw new StubServer.Failure(400, "上车站有误");
        int category = Integer.parseInt(call.param("classify_id")), page = Integer.parseInt(call.param("page_no"));
        List<Map<String, Object>> inStock = new ArrayList<>();
        for (Product product : products) {
            if (product.category != category || run.stock.get(product.id) <= 0) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("goods_id", product.id);
            row.put("goods_picurl", call.url(product.picture));
            row.put("goods_name", product.name);
            row.put("goods_price", product.price);
            row.put("goods_stock", String.valueOf(run.stock.get(product.id)));
            inStock.add(row);
        }
        int start = Math.min((page - 1) * PAGE_SIZE, inStock.size());
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("pager", (inStock.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        list.put("data", inStock.subList(start, Math.min(start + PAGE_SIZE, inStock.size())));
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("status", 0);
        product.put("data", list);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("msg", "查询成功");
        reply.put("data", Railway.one("product", product));
        return reply;
    }

    /** The user's unused, unexpired coupons of the part (staple or grocery) that an amount reaches. */
    private synchronized List<Map<String, Object>> usableCoupons(Accounts.User user, String part, BigDecimal amount) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (!usable(coupon, user, part, amount)) continue;
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("coupon_type_name", coupon.type);
            vo.put("subject_id", coupon.subject);
            vo.put("coupon_amount", coupon.amount.toPlainString());
            vo.put("coupon_explain", coupon.explain);
            vo.put("using_range", coupon.range);
            vo.put("conupon_end_at", coupon.validThrough.atTime(LocalTime.MAX).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_coupon_code", coupon.code);
            row.put("coupon_vo", vo);
            list.add(row);
        }
        return list;
    }

    /**
     * Places the order of the cart ("goods_id:count@...") on a run's service for a seat, with a
     * coupon for each part if given: takes the goods from stock and uses the coupons up.
     */
    private synchronized Object order(StubServer.Call call) {
        Accounts.User user = user(call);
        Map<String, String> fields = call.fields;
        Run run = run(fields.get("train_info_id"));
        if (run == null) return StubServer.error("列车信息有误，请重新选择车次");
        Map<String, Integer> items = new LinkedHashMap<>();
        BigDecimal staple = BigDecimal.ZERO, grocery = BigDecimal.ZERO;
        for (String item : String.valueOf(fields.get("assistant_cart")).split("@", -1)) {
            String[] part = item.split(":");
            Product product = part.length == 2 ? product(part[0]) : null;
            if (product == null || !part[1].matches("[1-9]\\d*") || items.containsKey(product.id)) return StubServer.error("购物车有误");
            int count = Integer.parseInt(part[1]);
            if (run.stock.get(product.id) < count) return StubServer.error(product.name + "库存不足");
            items.put(product.id, count);
            BigDecimal cost = new BigDecimal(product.price).multiply(BigDecimal.valueOf(count));
            if (product.category == 1) staple = staple.add(cost);
            else grocery = grocery.add(cost);
        }
        String car = String.valueOf(fields.get("position_train_num"));
        if (!car.matches("\\d+") || Integer.parseInt(car) < run.firstCar || Integer.parseInt(car) > run.lastCar) {
            return StubServer.error("车厢号有误");
        }
        Coupon stapleCoupon = coupon(fields.get("user_coupon_staple_code")), groceryCoupon = coupon(fields.get("user_coupon_grocery_code"));
        if ((fields.get("user_coupon_staple_code") != null && !usable(stapleCoupon, user, "staple", staple))
                || (fields.get("user_coupon_grocery_code") != null && !usable(groceryCoupon, user, "grocery", grocery))) {
            return StubServer.error("优惠券不可用");
        }
        for (Map.Entry<String, Integer> item : items.entrySet()) run.stock.put(item.getKey(), run.stock.get(item.getKey()) - item.getValue());
        if (stapleCoupon != null) stapleCoupon.used = true;
        if (groceryCoupon != null) groceryCoupon.used = true;
        // The order joins the user's other orders, which the user centre's pages list.
        Map<String, String> summary = new LinkedHashMap<>();
        summary.put("车次", run.train.code + " " + run.date);
        summary.put("座位", car + "车 " + fields.get("position_num"));
        summary.put("金额", "￥" + fields.get("total"));
        Order order = new Order(centre.addOrder(user, 9, summary).orderNo, user, run, items, fields);
        orders.add(order);
        return Railway.one("order_no", order.orderNo);
    }

    private Accounts.User user(StubServer.Call call) {
        Accounts.User user = accounts.userOf(call.header("access_token"));
        if (user == null) throw new StubServer.Failure(401, "登录已失效，请重新登录");
        return user;
    }

    private static boolean usable(Coupon coupon, Accounts.User user, String part, BigDecimal amount) {
        return coupon != null && coupon.ownerSsoId == user.ssoId && coupon.part.equals(part) && !coupon.used
                && !coupon.validThrough.isBefore(LocalDate.now()) && amount.compareTo(coupon.leastSpend) >= 0;
    }

    private Railway.Train train(String code) {
        for (Railway.Train train : railway.trains) if (train.code.equals(code)) return train;
        return null;
    }

    private Run run(String id) {
        for (Run run : runs) if (run.id.equals(id)) return run;
        return null;
    }

    private Product product(String id) {
        for (Product product : products) if (product.id.equals(id)) return product;
        return null;
    }

    private Coupon coupon(String code) {
        for (Coupon coupon : coupons) if (coupon.code.equals(code)) return coupon;
        return null;
    }

    /** A stop's time: its departure, or its arrival at the last stop. */
    private static LocalTime time(Railway.Stop stop) {
        return stop.leave != null ? stop.leave : stop.arrive;
    }

    /** Each stop's time as minutes after the train leaves its first station (the middle_time of a stop). */
    static int[] minutes(Railway.Train train) {
        int[] minutes = new int[train.stops.size()];
        for (int i = 1; i < minutes.length; i++) {
            long step = Duration.between(time(train.stops.get(i - 1)), time(train.stops.get(i))).toMinutes();
            minutes[i] = minutes[i - 1] + (int) Math.floorMod(step, 24 * 60);
        }
        return minutes;
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) if (values[i] == value) return i;
        return -1;
    }

    private static LocalDateTime max(LocalDateTime a, LocalDateTime b) {
        return a.isAfter(b) ? a : b;
    }

    private static LocalDateTime min(LocalDateTime a, LocalDateTime b) {
        return a.isBefore(b) ? a : b;
    }
}
