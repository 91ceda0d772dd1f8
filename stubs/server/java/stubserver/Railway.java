/*
 * The server stand-in's railway data: stations, a timetable, the stations with waiting rooms and
 * the app's releases, read from stubs/server/data, and the endpoints answered from them.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Railway {
    public static class Station {
        public final String name, code, pinyinFull, pinyinSimple;

        Station(String[] row) {
            name = row[0];
            code = row[1];
            pinyinFull = row[2];
            pinyinSimple = row[3];
        }
    }

    public static class Stop {
        public final String station;
        /** null at the first stop (arrival) and the last one (departure). */
        public final LocalTime arrive, leave;
        public final int kilometres;

        Stop(String text) {
            String[] part = text.split("/");
            station = part[0];
            arrive = part[1].equals("-") ? null : LocalTime.parse(part[1]);
            leave = part[2].equals("-") ? null : LocalTime.parse(part[2]);
            kilometres = Integer.parseInt(part[3]);
        }
    }

    public static class Train {
        public final String code;
        public final List<Stop> stops = new ArrayList<>();

        /** A row of timetable.tsv: the code, and the stops as that file writes them. */
        public Train(String[] row) {
            code = row[0];
            for (String stop : row[1].split(";")) stops.add(new Stop(stop));
        }

        public Stop stopAt(String station) {
            for (Stop stop : stops) if (stop.station.equals(station)) return stop;
            return null;
        }
    }

    /** A station of the waiting-room service, under that service's own code. */
    public static class WaitingStation {
        public final String code, name;
        public final String[] places;

        WaitingStation(String[] row) {
            code = row[0];
            name = row[1];
            places = row[2].split(",");
        }
    }

    public final List<Station> stations = new ArrayList<>();
    public final List<Train> trains = new ArrayList<>();
    public final Map<String, WaitingStation> waitingStations = new LinkedHashMap<>();
    /** The releases, "<type>.<field>" as in version.properties. */
    public final Properties versions = new Properties();

    Railway(StubServer server) throws IOException {
        for (String[] row : table("stations.tsv")) stations.add(new Station(row));
        for (String[] row : table("timetable.tsv")) trains.add(new Train(row));
        for (String[] row : table("waiting.tsv")) waitingStations.put(row[0], new WaitingStation(row));
        try (Reader in = open("version.properties")) {
            versions.load(in);
        }
        server.route("GET", "/v1/train/stations", call -> StubServer.data(one("stations", stationList())));
        server.route("GET", "/v1/train/stations/waiting", call -> StubServer.data(one("station_waitings", waitingStationList())));
        server.route("GET", "/v1/train/waiting/(\\w+)", call -> StubServer.data(one("waitings",
                waitings(call.match.group(1), call.param("date"), LocalDateTime.now()))));
        server.route("GET", "/v1/train/version", call -> StubServer.data(one("version", version(call.param("type")))));
    }

    private List<Map<String, Object>> stationList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Station station : stations) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", station.name);
            row.put("code", station.code);
            row.put("pinyin_full", station.pinyinFull);
            row.put("pinyin_simple", station.pinyinSimple);
            list.add(row);
        }
        return list;
    }

    private List<Map<String, Object>> waitingStationList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (WaitingStation station : waitingStations.values()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("station_name", station.name);
            row.put("station_code", station.code);
            list.add(row);
        }
        return list;
    }

    /**
     * The trains leaving the station on the date, by departure time, each with its waiting place and
     * its status at the moment given.
     */
    List<Map<String, Object>> waitings(String stationCode, String date, LocalDateTime now) {
        WaitingStation station = waitingStations.get(stationCode);
        if (station == null) throw new StubServer.Failure(404, "no waiting information for " + stationCode);
        LocalDate day;
        try {
            day = LocalDate.parse(String.valueOf(date));
        } catch (DateTimeParseException e) {
            throw new StubServer.Failure(400, "date must be yyyy-MM-dd");
        }
        List<Train> leaving = new ArrayList<>();
        for (Train train : trains) {
            Stop stop = train.stopAt(station.name);
            if (stop != null && stop.leave != null) leaving.add(train);
        }
        leaving.sort((a, b) -> a.stopAt(station.name).leave.compareTo(b.stopAt(station.name).leave));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Train train : leaving) {
            Stop stop = train.stopAt(station.name);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("train_no", train.code);
            row.put("start_station_name", train.stops.get(0).station);
            row.put("end_station_name", train.stops.get(train.stops.size() - 1).station);
            row.put("arrive_time", (stop.arrive != null ? stop.arrive : stop.leave).toString());
            row.put("waiting_place", station.places[Math.floorMod(train.code.hashCode(), station.places.length)]);
            row.put("status_message", status(ChronoUnit.MINUTES.between(now, day.atTime(stop.leave))));
            list.add(row);
        }
        return list;
    }

    private static String status(long minutesToDeparture) {
        if (minutesToDeparture < 0) return "已发车";
        if (minutesToDeparture < 5) return "停止检票";
        if (minutesToDeparture <= 20) return "正在检票";
        return "候车中";
    }

    private Map<String, Object> version(String type) {
        if (versions.getProperty(type + ".number") == null) throw new StubServer.Failure(404, "no release for " + type);
        Map<String, Object> version = new LinkedHashMap<>();
        for (String field : new String[]{"number", "last_number", "is_install", "android_url", "description"}) {
            version.put(field, versions.getProperty(type + "." + field, ""));
        }
        return version;
    }

    static Map<String, Object> one(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    /** The rows of a tab-separated data file, less blank lines and # comments. */
    static List<String[]> table(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(open(name))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    static Reader open(String name) throws IOException {
        return new InputStreamReader(Railway.class.getResourceAsStream(name), StandardCharsets.UTF_8);
    }
}
