/*
 * Stand-in for the app's servers: one HTTP server on 127.0.0.1 that answers by path, whatever host
 * or scheme the app named (NoHttp's stand-in sends every request here when the system property
 * "stubs.server" is set). Its state lives in memory for its run, seeded from the data files in
 * stubs/server/data; every answer is computed from the request and that state.
 *
 * Start: StubServer.main [port] (0 or none: any free port), or StubServer.start(port) in a test.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {
    /** Answers one call with an object that Gson writes as the JSON reply. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Ends a call with an HTTP error status and a message. */
    public static class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A file of a multipart body, or a reply of these bytes and this content type. */
    public static class Part {
        public final String fileName, type;
        public final byte[] bytes;

        public Part(String fileName, String type, byte[] bytes) {
            this.fileName = fileName;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: its method, path, the groups the route matched, the query, the body fields and files. */
    public static class Call {
        public final String method;
        public final String path;
        public final Matcher match;
        public final Map<String, String> query;
        public final Map<String, String> fields;
        public final Map<String, Part> files;
        public final JsonObject json;
        public final HttpExchange exchange;

        Call(HttpExchange exchange, Matcher match, Map<String, String> query, Map<String, String> fields,
             Map<String, Part> files, JsonObject json) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.match = match;
            this.query = query;
            this.fields = fields;
            this.files = files;
            this.json = json;
        }

        /** A query parameter or, failing that, a body field. */
        public String param(String name) {
            String value = query.get(name);
            return value != null ? value : fields.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /**
         * The path as a URL on the host the request came to ("" stays ""): what the app fetches itself,
         * not through NoHttp's stand-in (Glide's pictures), must name this server.
         */
        public String url(String path) {
            return path.isEmpty() ? "" : "http://" + header("Host") + path;
        }
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new Gson();
    /** Every request served, as its log line names it ("GET /path?query -> 200 over https", the scheme the app named), for tests. */
    public final List<String> served = new CopyOnWriteArrayList<>();
    public final Railway railway;
    public final Accounts accounts;
    public final Centre centre;
    public final Hotels hotels;
    public final Meals meals;
    public final Tickets tickets;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        // The pictures the areas name (hotels, goods, avatars): a placeholder of one colour for each path.
        route("GET", "/(hotel|goods|avatar)/[\\w/.-]+", call -> png(new Color(call.path.hashCode()), new Rectangle(48, 48)));
        railway = new Railway(this);
        accounts = new Accounts(this);
        centre = new Centre(this);
        hotels = new Hotels(this);
        meals = new Meals(this);
        tickets = new Tickets(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers requests of this method whose whole path matches the regular expression. */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            reply = dispatch(exchange);
        } catch (Failure failure) {
            status = failure.status;
            reply = error(failure.getMessage());
        } catch (Exception e) {
            status = 500;
            reply = error(String.valueOf(e));
        }
        String scheme = exchange.getRequestHeaders().getFirst("X-Forwarded-Proto");
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status + " over " + (scheme == null ? "http" : scheme);
        served.add(line);
        log(line);
        byte[] body = reply instanceof Part ? ((Part) reply).bytes
                : (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof Part ? ((Part) reply).type
                : (reply instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher match = route.path.matcher(path);
            if (!match.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(exchange.getRequestMethod())) continue;
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, Part> files = new LinkedHashMap<>();
            JsonObject json = readBody(exchange, fields, files);
            return route.handler.handle(new Call(exchange, match, decode(exchange.getRequestURI().getRawQuery()), fields, files, json));
        }
        throw new Failure(pathKnown ? 405 : 404, "no such endpoint: " + exchange.getRequestMethod() + " " + path);
    }

    /**
     * Reads a JSON, form or multipart body into fields (JSON values as their text) and files; returns
     * the JSON object, if any.
     */
    private JsonObject readBody(HttpExchange exchange, Map<String, String> fields, Map<String, Part> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        }
        String body = bytes.toString("UTF-8");
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json") && !body.isEmpty()) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                JsonElement value = entry.getValue();
                fields.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.isJsonNull() ? null : value.toString());
            }
            return json;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) fields.putAll(decode(body));
        if (type.startsWith("multipart/form-data")) readParts(bytes.toByteArray(), type.substring(type.indexOf("boundary=") + 9), fields, files);
        return null;
    }

    /** The parts of a multipart body: files (those with a filename) and text fields. */
    private static void readParts(byte[] body, String boundary, Map<String, String> fields, Map<String, Part> files) {
        // ISO-8859-1 maps each byte to one char, so the text splits where the bytes do.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (!part.startsWith("\r\n") || headEnd < 0) continue;
            String head = part.substring(2, headEnd);
            String content = part.substring(headEnd + 4, part.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher contentType = Pattern.compile("(?i)Content-Type: *(\\S+)").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName.find()) {
                files.put(name.group(1), new Part(fileName.group(1), contentType.find() ? contentType.group(1) : "application/octet-stream", bytes));
            } else {
                fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static Map<String, String> decode(String encoded) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return values;
    }

    static Map<String, Object> error(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error_message", message);
        return reply;
    }

    /** {"data": value}, the envelope of most replies. */
    static Map<String, Object> data(Object value) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", value);
        return reply;
    }

    /** A 48 x 48 PNG, transparent but for the shape filled in the colour. */
    static Part png(Color colour, Shape shape) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(colour);
        graphics.fill(shape);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Part(null, "image/png", png.toByteArray());
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        log("listening on 127.0.0.1:" + server.port());
    }
}
