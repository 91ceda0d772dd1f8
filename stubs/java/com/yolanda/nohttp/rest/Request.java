/*
 * Stand-in for NoHttp's Request: a request built by NoHttp.create*Request and run by RequestQueue
 * over HttpURLConnection. GET sends only its URL; other methods send the JSON body given, else the
 * fields added, as a form or, with a file among them, as multipart. With the system property
 * "stubs.server" (host:port) set, the request goes to that server over plain HTTP, and the original
 * host and scheme travel in X-Forwarded-Host and X-Forwarded-Proto.
 */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public abstract class Request<T> {
    public static final String SERVER_PROPERTY = "stubs.server";
    private static final int TIMEOUT_MILLIS = 10000;

    private final String url;
    private final RequestMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<Map.Entry<String, Object>> params = new ArrayList<>();
    private SSLSocketFactory sslSocketFactory;
    private String paramsEncoding = "utf-8";
    private JSONObject jsonBody;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Turns the response body into the result; an exception means it can't be parsed. */
    protected abstract T parse(String body) throws Exception;

    public void setSSLSocketFactory(SSLSocketFactory socketFactory) {
        sslSocketFactory = socketFactory;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setParamsEncoding(String encoding) {
        paramsEncoding = encoding;
    }

    public void setDefineRequestBodyForJson(JSONObject body) {
        jsonBody = body;
    }

    public void add(String key, int value) {
        param(key, value);
    }

    public void add(String key, long value) {
        param(key, value);
    }

    public void add(String key, short value) {
        param(key, value);
    }

    public void add(String key, char value) {
        param(key, value);
    }

    public void add(String key, boolean value) {
        param(key, value);
    }

    public void add(String key, byte value) {
        param(key, value);
    }

    public void add(String key, double value) {
        param(key, value);
    }

    public void add(String key, float value) {
        param(key, value);
    }

    public void add(String key, Binary value) {
        param(key, value);
    }

    public void add(String key, File value) {
        param(key, value);
    }

    /** Adds each element under the same key. */
    public void add(String key, List<?> values) {
        for (Object value : values) param(key, value);
    }

    public void add(String key, String value) {
        param(key, value);
    }

    private void param(String key, Object value) {
        params.add(new AbstractMap.SimpleEntry<>(key, value));
    }

    Response<T> execute() {
        HttpURLConnection connection = null;
        try {
            connection = open();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Fields added to a GET are dropped in this stub, whereas NoHttp appends them to the
            // URL as a query string.
            if (method != RequestMethod.GET && (jsonBody != null || !params.isEmpty())) writeBody(connection);
            int code = connection.getResponseCode();
            if (code >= 400) {
                return new Response<>(code, null, new IOException(code + " " + connection.getResponseMessage()));
            }
            String body = read(connection.getInputStream(), connection.getContentType());
            T result;
            try {
                result = parse(body);
            } catch (Exception e) {
                result = null;
            }
            return new Response<>(code, result, null);
        } catch (IOException e) {
            return new Response<>(0, null, e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private HttpURLConnection open() throws IOException {
        URL target = new URL(encodeUrl(url));
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            if (connection instanceof HttpsURLConnection && sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            return connection;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + server + target.getFile()).openConnection();
        connection.setRequestProperty("X-Forwarded-Host", target.getHost());
        connection.setRequestProperty("X-Forwarded-Proto", target.getProtocol());
        return connection;
    }

    /** Percent-encodes what a URL can't carry as it is (non-ASCII text, spaces), keeping the rest. */
    private static String encodeUrl(String url) {
        StringBuilder encoded = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            if (b <= ' ' || b == '"' || b == '<' || b == '>' || b == '|' || b == '^' || b == '`'
                    || b == '{' || b == '}' || b == '\\') {
                encoded.append('%').append(String.format("%02X", b & 0xff));
            } else {
                encoded.append((char) b);
            }
        }
        return encoded.toString();
    }

    private void writeBody(HttpURLConnection connection) throws IOException {
        connection.setDoOutput(true);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String contentType;
        if (jsonBody != null) {
            contentType = "application/json; charset=" + paramsEncoding;
            body.write(jsonBody.toString().getBytes(paramsEncoding));
        } else if (hasFile()) {
            String boundary = UUID.randomUUID().toString();
            contentType = "multipart/form-data; boundary=" + boundary;
            writeMultipart(body, boundary);
        } else {
            contentType = "application/x-www-form-urlencoded; charset=" + paramsEncoding;
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> param : params) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(param.getKey(), paramsEncoding)).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), paramsEncoding));
            }
            body.write(form.toString().getBytes(paramsEncoding));
        }
        if (connection.getRequestProperty("Content-Type") == null) {
            connection.setRequestProperty("Content-Type", contentType);
        }
        try (OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
    }

    private boolean hasFile() {
        for (Map.Entry<String, Object> param : params) {
            if (param.getValue() instanceof File || param.getValue() instanceof Binary) return true;
        }
        return false;
    }

    private void writeMultipart(ByteArrayOutputStream body, String boundary) throws IOException {
        for (Map.Entry<String, Object> param : params) {
            Object value = param.getValue();
            String part = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"";
            InputStream file = null;
            if (value instanceof File) {
                File f = (File) value;
                part += "; filename=\"" + f.getName() + "\"\r\nContent-Type: " + mimeType(f.getName());
                file = new FileInputStream(f);
            } else if (value instanceof Binary) {
                Binary binary = (Binary) value;
                part += "; filename=\"" + binary.getFileName() + "\"\r\nContent-Type: " + mimeType(binary.getFileName());
                file = binary.getInputStream();
            }
            body.write((part + "\r\n\r\n").getBytes(paramsEncoding));
            if (file == null) {
                body.write(String.valueOf(value).getBytes(paramsEncoding));
            } else {
                try (InputStream in = file) {
                    copy(in, body);
                }
            }
            body.write("\r\n".getBytes(paramsEncoding));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(paramsEncoding));
    }

    private static String mimeType(String fileName) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }

    private static String read(InputStream in, String contentType) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            copy(stream, bytes);
        }
        String charset = "utf-8";
        if (contentType != null && contentType.contains("charset=")) {
            charset = contentType.substring(contentType.indexOf("charset=") + 8).split(";")[0].trim();
        }
        return bytes.toString(charset);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
    }
}
