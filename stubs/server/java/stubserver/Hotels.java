/*
 * The server stand-in's hotels: the cities with hotels, the hotels of each (remark, banner images,
 * facilities), their rooms with prices and room facilities, read from stubs/server/data
 * (hotel_cities.tsv, hotels.tsv, hotel_facilities.tsv, hotel_rooms.tsv), and the bookings users
 * make, kept in memory (ordersOf lists a user's). A booking is posted to the room facility path, as
 * the app does. Pictures are paths, handed out as URLs on the host the request came to (StubServer
 * serves them).
 */
package stubserver;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Hotels {
    /** The hotels of a city, a page at a time. */
    public static final int PAGE_SIZE = 5;
    private static final String IMAGES = "/hotel/";

    public static class City {
        public final String code, name, pinyinFull, pinyinSimple;

        City(String[] row) {
            code = row[0];
            name = row[1];
            pinyinFull = row[2];
            pinyinSimple = row[3];
        }
    }

    public static class Hotel {
        public final int id;
        public final String cityCode, name, phone, address, remark;
        public final double latitude, longitude;
        /** The banner pictures' paths. */
        public final List<String> banners = new ArrayList<>();
        /** Facility keys, as in hotel_facilities.tsv. */
        public final List<String> facilities;
        public final List<Room> rooms = new ArrayList<>();

        Hotel(String[] row) {
            id = Integer.parseInt(row[0]);
            cityCode = row[1];
            name = row[2];
            phone = row[3];
            address = row[4];
            latitude = Double.parseDouble(row[5]);
            longitude = Double.parseDouble(row[6]);
            for (int i = 1; i <= Integer.parseInt(row[7]); i++) banners.add(IMAGES + id + "/banner" + i + ".jpg");
            facilities = Arrays.asList(row[8].split(","));
            remark = row[9].replace("\\n", "\n");
        }

        /** The lowest price a night of its rooms. */
        public double lowestPrice() {
            double lowest = 0;
            for (Room room : rooms) if (lowest == 0 || room.price < lowest) lowest = room.price;
            return lowest;
        }
    }

    public static class Room {
        public final int id;
        public final Hotel hotel;
        public final String name, description;
        /** How many rooms of the kind can be booked at once. */
        public final int quantity;
        public final double price;
        public final List<String> facilities;

        Room(String[] row, Hotel hotel) {
            id = Integer.parseInt(row[0]);
            this.hotel = hotel;
            name = row[2];
            description = row[3];
            quantity = Integer.parseInt(row[4]);
            price = Double.parseDouble(row[5]);
            facilities = Arrays.asList(row[6].split("\\|"));
        }
    }

    /** A booking of rooms of one kind for the nights from startDate to endDate. */
    public static class Order {
        public final String orderNo;
        public final Accounts.User user;
        public final Room room;
        public final LocalDate startDate, endDate;
        public final int roomCount;
        public final List<String> guestNames;
        public final String mobile, remark;
        public final double totalPrice;

        Order(String orderNo, Accounts.User user, Room room, LocalDate startDate, LocalDate endDate, int roomCount,
              List<String> guestNames, String mobile, String remark) {
            this.orderNo = orderNo;
            this.user = user;
            this.room = room;
            this.startDate = startDate;
            this.endDate = endDate;
            this.roomCount = roomCount;
            this.guestNames = guestNames;
            this.mobile = mobile;
            this.remark = remark;
            totalPrice = room.price * roomCount * ChronoUnit.DAYS.between(startDate, endDate);
        }
    }

    public final List<City> cities = new ArrayList<>();
    public final List<Hotel> hotels = new ArrayList<>();
    /** Facility key to its name. */
    private final Map<String, String> facilityNames = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final StubServer server;

    Hotels(StubServer server) throws IOException {
        this.server = server;
        for (String[] row : Railway.table("hotel_cities.tsv")) cities.add(new City(row));
        for (String[] row : Railway.table("hotel_facilities.tsv")) facilityNames.put(row[0], row[1]);
        for (String[] row : Railway.table("hotels.tsv")) hotels.add(new Hotel(row));
        for (String[] row : Railway.table("hotel_rooms.tsv")) {
            Hotel hotel = hotel(Integer.parseInt(row[1]));
            hotel.rooms.add(new Room(row, hotel));
        }
        server.route("GET", "/v1/hotel/city", call -> StubServer.data(cityList()));
        server.route("GET", "/v1/hotel", call -> hotelPage(call, call.param("city_code"), number(call.param("page_num"))));
        server.route("GET", "/v1/hotel/information", call -> information(call, hotelOf(call.param("hotel_id"))));
        server.route("GET", "/v1/hotel/room/facility", call -> StubServer.data(roomFacilities(roomOf(call.param("room_id")))));
        server.route("POST", "/v1/hotel/room/facility", this::book);
    }

    /** The user's hotel orders, in the order they were made. */
    public synchronized List<Order> ordersOf(Accounts.User user) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) if (order.user == user) list.add(order);
        return list;
    }

    private List<Map<String, Object>> cityList() {
        List<City> sorted = new ArrayList<>(cities);
        sorted.sort(Comparator.comparing(city -> city.pinyinFull));
        List<Map<String, Object>> list = new ArrayList<>();
        for (City city : sorted) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", city.name);
            row.put("code", city.code);
            row.put("pinyin_full", city.pinyinFull);
            row.put("pinyin_simple", city.pinyinSimple);
            list.add(row);
        }
        return list;
    }

    /** A page (from 1) of the city's hotels and the number of pages; an unknown city has none. */
    private Map<String, Object> hotelPage(StubServer.Call call, String cityCode, int page) {
        List<Hotel> inCity = new ArrayList<>();
        for (Hotel hotel : hotels) if (hotel.cityCode.equals(cityCode)) inCity.add(hotel);
        List<Map<String, Object>> content = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(page * PAGE_SIZE, inCity.size()); i++) {
            Hotel hotel = inCity.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("hotel_id", hotel.id);
            row.put("name", hotel.name);
            row.put("picture_url", call.url(IMAGES + hotel.id + "/cover.jpg"));
            row.put("phone", hotel.phone);
            row.put("position", hotel.address);
            row.put("pre_price", hotel.lowestPrice());
            // The service's latitude field carries the longitude and the reverse; the app swaps them back.
            row.put("latitude", hotel.longitude);
            row.put("longitude", hotel.latitude);
            content.add(row);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("total_pages", (inCity.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        reply.put("content", content);
        return reply;
    }

    private Map<String, Object> information(StubServer.Call call, Hotel hotel) {
        List<Map<String, Object>> banners = new ArrayList<>();
        for (String path : hotel.banners) banners.add(Railway.one("banner_url", call.url(path)));
        List<Map<String, Object>> facilities = new ArrayList<>();
        for (String key : hotel.facilities) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("facility_name", facilityNames.get(key));
            row.put("facility_url", call.url(IMAGES + "facility/" + key + ".png"));
            facilities.add(row);
        }
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (Room room : hotel.rooms) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("hotel_room_id", room.id);
            row.put("quantity", room.quantity);
            row.put("picture", call.url(IMAGES + "room/" + room.id + ".jpg"));
            row.put("name", room.name);
            row.put("description", room.description);
            row.put("normal_price", room.price);
            rooms.add(row);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("remark", hotel.remark);
        reply.put("hotel_banner_vos", banners);
        reply.put("hotel_facility_vos", facilities);
        reply.put("hotel_room_sku_vos", rooms);
        return reply;
    }

    private List<Map<String, Object>> roomFacilities(Room room) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : room.facilities) list.add(Railway.one("facility_room_name", name));
        return list;
    }

    /**
     * Books rooms for the user of the access token: room_id, start_date and end_date (yyyy-MM-dd),
     * room_count, guest_names (one a room), mobile and remark, in a JSON body.
     */
    private synchronized Object book(StubServer.Call call) {
        Accounts.User user = server.accounts.userOf(call.header("access_token"));
        if (user == null) throw new StubServer.Failure(401, "登录已失效，请重新登录");
        if (call.json == null) throw new StubServer.Failure(400, "缺少订单内容");
        Room room = roomOf(call.fields.get("room_id"));
        LocalDate start, end;
        try {
            start = LocalDate.parse(String.valueOf(call.fields.get("start_date")));
            end = LocalDate.parse(String.valueOf(call.fields.get("end_date")));
        } catch (DateTimeParseException e) {
            throw new StubServer.Failure(400, "日期格式应为yyyy-MM-dd");
        }
        if (start.isBefore(LocalDate.now()) || !end.isAfter(start)) throw new StubServer.Failure(400, "入住或离店日期不正确");
        int count = number(call.fields.get("room_count"));
        if (count < 1 || count > room.quantity) throw new StubServer.Failure(400, "房间数量不正确");
        List<String> names = new ArrayList<>();
        JsonElement given = call.json.get("guest_names");
        if (given != null && given.isJsonArray()) {
            for (JsonElement name : given.getAsJsonArray()) {
                if (name.isJsonPrimitive() && !name.getAsString().trim().isEmpty()) names.add(name.getAsString());
            }
        }
        if (names.size() != count) throw new StubServer.Failure(400, "每个房间需填写1个入住人");
        String mobile = call.fields.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new StubServer.Failure(400, "手机号码格式不正确");
        // The booking joins the user's other orders, which the user centre's pages list.
        Map<String, String> summary = new LinkedHashMap<>();
        summary.put("酒店", room.hotel.name);
        summary.put("房型", room.name);
        summary.put("入住", start + " 至 " + end);
        summary.put("入住人", String.join("、", names));
        Centre.Order listed = server.centre.addOrder(user, 16, summary);
        listed.place = new double[]{room.hotel.latitude, room.hotel.longitude};
        Order order = new Order(listed.orderNo, user, room, start, end, count, names, mobile, call.fields.get("remark"));
        summary.put("总价", "￥" + order.totalPrice);
        orders.add(order);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("order_no", order.orderNo);
        reply.put("total_price", order.totalPrice);
        return StubServer.data(reply);
    }

    private Hotel hotel(int id) {
        for (Hotel hotel : hotels) if (hotel.id == id) return hotel;
        return null;
    }

    private Hotel hotelOf(String id) {
        Hotel hotel = hotel(number(id));
        if (hotel == null) throw new StubServer.Failure(404, "no hotel " + id);
        return hotel;
    }

    private Room roomOf(String id) {
        int roomId = number(id);
        for (Hotel hotel : hotels) for (Room room : hotel.rooms) if (room.id == roomId) return room;
        throw new StubServer.Failure(404, "no room " + id);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(String.valueOf(text));
        } catch (NumberFormatException e) {
            throw new StubServer.Failure(400, "not a number: " + text);
        }
    }
}
