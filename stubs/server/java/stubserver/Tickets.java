/*
 * The server stand-in's tickets: the ticket server's two-step train query (leftTicket/query names the
 * query path, c_url; the query there answers the trains between two stations on a date) and its
 * prices (queryTicketPrice), computed from the railway's timetable, the seats of each train type
 * (seats.tsv) less the tickets sold, and a rate per kilometre for each seat class
 * (seat_classes.tsv); the stops of a train, the insurances (insurances.tsv), the ticket order (added
 * to the user's orders in the centre, unpaid) and the pay request for an order, which answers the
 * Alipay order string.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tickets {
    /** A seat class: its name, the train query's count field, its seat type code, price field and order seat code. */
    static class SeatClass {
        final String name, countField, typeCode, priceField, orderCode;
        /** Yuan per kilometre; null for 无座, which costs what the train's cheapest seat costs. */
        final Double rate;

        SeatClass(String[] row) {
            name = row[0];
            countField = row[1];
            typeCode = row[2];
            priceField = row[3];
            orderCode = row[4];
            rate = row[5].equals("-") ? null : Double.valueOf(row[5]);
        }
    }

    static class Insurance {
        final String code, name, content;
        final double price;

        Insurance(String[] row) {
            code = row[0];
            name = row[1];
            content = row[2];
            price = Double.parseDouble(row[3]);
        }
    }

    /** The path of the train query that leftTicket/query names. */
    static final String QUERY_PATH = "leftTicket/queryZ";
    /** From this many seats left on, the query says "有" rather than the number. */
    private static final int PLENTY = 20;

    private final Railway railway;
    private final Accounts accounts;
    private final Centre centre;
    private final List<SeatClass> seatClasses = new ArrayList<>();
    /** Train type (the code's first letter) to its seats per class name, in seat_classes.tsv order. */
    private final Map<String, Map<String, Integer>> seats = new HashMap<>();
    private final Map<String, Insurance> insurances = new LinkedHashMap<>();
    /** "train/date/seat class" to the tickets sold. */
    private final Map<String, Integer> sold = new HashMap<>();

    Tickets(StubServer server) throws IOException {
        railway = server.railway;
        accounts = server.accounts;
        centre = server.centre;
        for (String[] row : Railway.table("seat_classes.tsv")) seatClasses.add(new SeatClass(row));
        for (String[] row : Railway.table("seats.tsv")) {
            Map<String, Integer> counts = new HashMap<>();
            for (String pair : row[1].split(",")) counts.put(pair.split("=")[0], Integer.valueOf(pair.split("=")[1]));
            Map<String, Integer> ordered = new LinkedHashMap<>();
            for (SeatClass seatClass : seatClasses) if (counts.containsKey(seatClass.name)) ordered.put(seatClass.name, counts.get(seatClass.name));
            seats.put(row[0], ordered);
        }
        for (String[] row : Railway.table("insurances.tsv")) insurances.put(row[0], new Insurance(row));

        server.route("GET", "/otn/leftTicket/query", call -> Railway.one("c_url", QUERY_PATH));
        server.route("GET", "/otn/" + QUERY_PATH, call -> StubServer.data(query(call.param("leftTicketDTO.train_date"),
                call.param("leftTicketDTO.from_station"), call.param("leftTicketDTO.to_station"))));
        server.route("GET", "/otn/leftTicket/queryTicketPrice", call -> StubServer.data(prices(call)));
        server.route("GET", "/v1/train/stay/(\\w+)", call -> StubServer.data(Railway.one("stay_stations", stops(call.match.group(1)))));
        server.route("GET", "/v1/train/insurance", call -> StubServer.data(Railway.one("insurances", insuranceList())));
        server.route("POST", "/v1/order/ticket", this::order);
        server.route("POST", "/v1/order/pay/train/ticket/(\\w+)/(\\w+)", this::pay);
    }

    /** Records tickets of a class sold on a train for a date; a day's seats of the class run out as they sell, whatever stops the tickets are between. */
    public synchronized void sell(String train, String date, String seatClass, int count) {
        sold.merge(train + "/" + date + "/" + seatClass, count, Integer::sum);
    }

    /** The seats of the class left on the train for the date, or -1 when the train has no such class. */
    public synchronized int left(String train, String date, String seatClass) {
        Integer total = seatsOf(train).get(seatClass);
        return total == null ? -1 : total - sold.getOrDefault(train + "/" + date + "/" + seatClass, 0);
    }

    private Map<String, Integer> seatsOf(String train) {
        Map<String, Integer> counts = seats.get(train.substring(0, 1));
        return counts != null ? counts : new LinkedHashMap<>();
    }

    /** The trains stopping at both stations, the first before the second, by departure; date is the day they leave from. */
    private List<Map<String, Object>> query(String date, String fromCode, String toCode) {
        day(date);
        String from = stationName(fromCode), to = stationName(toCode);
        List<Map<String, Object>> list = new ArrayList<>();
        List<Railway.Train> trains = new ArrayList<>(railway.trains);
        trains.removeIf(train -> leg(train, from, to) == null);
        trains.sort((a, b) -> a.stopAt(from).leave.compareTo(b.stopAt(from).leave));
        for (Railway.Train train : trains) {
            int[] leg = leg(train, from, to);
            Railway.Stop start = train.stops.get(leg[0]), end = train.stops.get(leg[1]);
            Map<String, Object> dto = new LinkedHashMap<>();
            dto.put("train_no", train.code);
            dto.put("station_train_code", train.code);
            // The app shows these two as where the passenger boards and alights.
            dto.put("start_station_name", start.station);
            dto.put("to_station_name", end.station);
            dto.put("from_station_no", String.format("%02d", leg[0] + 1));
            dto.put("to_station_no", String.format("%02d", leg[1] + 1));
            dto.put("start_time", start.leave.toString());
            dto.put("arrive_time", end.arrive.toString());
            dto.put("lishiValue", String.valueOf(minutes(train, leg[0], leg[1])));
            StringBuilder types = new StringBuilder();
            for (SeatClass seatClass : seatClasses) {
                int left = left(train.code, date, seatClass.name);
                dto.put(seatClass.countField, left < 0 ? "--" : left == 0 ? "无" : left >= PLENTY ? "有" : String.valueOf(left));
                if (left >= 0) types.append(seatClass.typeCode);
            }
            dto.put("qt_num", "--");
            dto.put("seat_types", types.toString());
            list.add(Railway.one("queryLeftNewDTO", dto));
        }
        return list;
    }

    /** The price of each class in seat_types between the two stops (numbered from 01), "¥" and yuan; 无座 as the cheapest seat. */
    private Map<String, Object> prices(StubServer.Call call) {
        day(call.param("train_date"));
        Railway.Train train = train(call.param("train_no"));
        int from = Integer.parseInt(call.param("from_station_no")) - 1, to = Integer.parseInt(call.param("to_station_no")) - 1;
        if (from < 0 || to >= train.stops.size() || from >= to) throw new StubServer.Failure(400, "no such stops");
        String types = String.valueOf(call.param("seat_types"));
        Map<String, Object> prices = new LinkedHashMap<>();
        for (SeatClass seatClass : seatClasses) {
            if (types.contains(seatClass.typeCode) && seatsOf(train.code).containsKey(seatClass.name)) {
                prices.put(seatClass.priceField, String.format("¥%.1f", fare(train, from, to, seatClass)));
            }
        }
        return prices;
    }

    /** The fare of one ticket: the class's rate times the kilometres, to half a yuan. */
    private double fare(Railway.Train train, int from, int to, SeatClass seatClass) {
        int kilometres = train.stops.get(to).kilometres - train.stops.get(from).kilometres;
        Double rate = seatClass.rate;
        if (rate == null) {
            for (SeatClass other : seatClasses) {
                if (other.rate != null && seatsOf(train.code).containsKey(other.name) && (rate == null || other.rate < rate)) rate = other.rate;
            }
        }
        return Math.round(rate * kilometres * 2) / 2.0;
    }

    private List<Map<String, Object>> stops(String code) {
        Railway.Train train = train(code);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < train.stops.size(); i++) {
            Railway.Stop stop = train.stops.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("stay_staion_id", String.format("%02d", i + 1));
            row.put("station_name", stop.station);
            row.put("arrived_time", stop.arrive == null ? "----" : stop.arrive.toString());
            row.put("leave_time", stop.leave == null ? "----" : stop.leave.toString());
            row.put("stay_time", stop.arrive == null || stop.leave == null ? "----" : between(stop.arrive, stop.leave) + "分钟");
            row.put("mileage", stop.kilometres + "km");
            list.add(row);
        }
        return list;
    }

    private List<Map<String, Object>> insuranceList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Insurance insurance : insurances.values()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", insurance.name);
            row.put("code", insurance.code);
            row.put("content", insurance.content);
            row.put("market_price", insurance.price);
            list.add(row);
        }
        return list;
    }

    /**
     * Books one ticket of the seat class per passenger of the user's, on the train between the two
     * stations on the date, with the insurance (none when its code is null or empty), sells them and
     * adds the order, unpaid, to the user's orders; answers its order_no.
     */
    private synchronized Object order(StubServer.Call call) {
        Accounts.User user = accounts.userOf(call.header("access_token"));
        if (user == null) throw new StubServer.Failure(401, "登录已失效，请重新登录");
        JsonObject body = call.json;
        if (body == null) throw new StubServer.Failure(400, "JSON body expected");
        Railway.Train train = train(call.fields.get("station_train_code"));
        String date = call.fields.get("train_date");
        day(date);
        String from = stationName(call.fields.get("from_station_telecode")), to = stationName(call.fields.get("to_station_telecode"));
        int[] leg = leg(train, from, to);
        if (leg == null) throw new StubServer.Failure(400, train.code + " does not run from " + from + " to " + to);
        String insuranceCode = call.fields.get("insurance_code");
        Insurance insurance = null;
        if (insuranceCode != null && !insuranceCode.isEmpty()) {
            insurance = insurances.get(insuranceCode);
            if (insurance == null) throw new StubServer.Failure(400, "no such insurance: " + insuranceCode);
        }

        JsonArray items = body.has("order_items") && body.get("order_items").isJsonArray() ? body.getAsJsonArray("order_items") : new JsonArray();
        if (items.size() == 0) throw new StubServer.Failure(400, "no passengers");
        List<String> names = new ArrayList<>();
        SeatClass seatClass = null;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            Centre.Passenger passenger = null;
            for (Centre.Passenger each : centre.passengersOf(user)) {
                if (String.valueOf(each.id).equals(item.get("passenger_id").getAsString())) passenger = each;
            }
            if (passenger == null) throw new StubServer.Failure(400, "no such passenger: " + item.get("passenger_id"));
            names.add(passenger.name);
            SeatClass itemClass = null;
            for (SeatClass each : seatClasses) if (each.orderCode.equals(item.get("seat_code").getAsString())) itemClass = each;
            if (itemClass == null || (seatClass != null && itemClass != seatClass)) throw new StubServer.Failure(400, "one seat class per order");
            seatClass = itemClass;
        }
        if (left(train.code, date, seatClass.name) < items.size()) throw new StubServer.Failure(400, "余票不足");
        sell(train.code, date, seatClass.name, items.size());

        double total = (fare(train, leg[0], leg[1], seatClass) + (insurance == null ? 0 : insurance.price)) * items.size();
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("车次", train.code + " " + from + "→" + to);
        fields.put("出发", date + " " + train.stops.get(leg[0]).leave);
        fields.put("到达", train.stops.get(leg[1]).arrive.toString());
        fields.put("座席", seatClass.name + " × " + items.size());
        fields.put("乘客", String.join("、", names));
        fields.put("保险", insurance == null ? "不购买" : insurance.name);
        fields.put("金额", String.format("￥%.2f", total));
        Centre.Order order = centre.addOrder(user, 8, fields);
        order.status = "待支付";
        order.unpaid = String.format("%.2f", total);
        return Railway.one("order_no", order.orderNo);
    }

    /** The Alipay order string of the user's unpaid ticket order, under "data"; only way "ali" is served. */
    private Object pay(StubServer.Call call) {
        Accounts.User user = accounts.userOf(call.header("access_token"));
        if (user == null) throw new StubServer.Failure(401, "登录已失效，请重新登录");
        if (!call.match.group(1).equals("ali")) throw new StubServer.Failure(400, "unsupported way: " + call.match.group(1));
        Centre.Order order = null;
        for (Centre.Order each : centre.ordersOf(user)) if (each.type == 8 && each.orderNo.equals(call.match.group(2))) order = each;
        if (order == null) throw new StubServer.Failure(404, "订单不存在");
        if (order.unpaid == null) throw new StubServer.Failure(400, "订单无需支付");
        return StubServer.data("out_trade_no=" + order.orderNo + "&subject=火车票 " + order.fields.get("车次") + "&total_amount=" + order.unpaid);
    }

    /** The indexes of the stops at the two stations, the first leaving before the second, or null. */
    private static int[] leg(Railway.Train train, String from, String to) {
        int start = -1;
        for (int i = 0; i < train.stops.size(); i++) {
            Railway.Stop stop = train.stops.get(i);
            if (stop.station.equals(from) && stop.leave != null) start = i;
            if (stop.station.equals(to) && start >= 0 && i > start) return new int[]{start, i};
        }
        return null;
    }

    /** Minutes from leaving the first stop to arriving at the second, through midnights. */
    private static int minutes(Railway.Train train, int from, int to) {
        int total = 0;
        LocalTime at = train.stops.get(from).leave;
        for (int i = from + 1; i <= to; i++) {
            Railway.Stop stop = train.stops.get(i);
            total += between(at, stop.arrive);
            if (i < to) {
                total += between(stop.arrive, stop.leave);
                at = stop.leave;
            }
        }
        return total;
    }

    private static int between(LocalTime from, LocalTime to) {
        return Math.floorMod(to.getHour() * 60 + to.getMinute() - from.getHour() * 60 - from.getMinute(), 24 * 60);
    }

    private Railway.Train train(String code) {
        for (Railway.Train train : railway.trains) if (train.code.equals(code)) return train;
        throw new StubServer.Failure(404, "no such train: " + code);
    }

    /** The station of a telegraph code, or null for an unknown code (no train stops there). */
    private String stationName(String code) {
        for (Railway.Station station : railway.stations) if (station.code.equals(code)) return station.name;
        return null;
    }

    private static LocalDate day(String date) {
        try {
            return LocalDate.parse(String.valueOf(date));
        } catch (DateTimeParseException e) {
            throw new StubServer.Failure(400, "date must be yyyy-MM-dd");
        }
    }
}
