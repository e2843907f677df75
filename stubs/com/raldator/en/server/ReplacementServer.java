// Small local replacement of the maker's backend (timestamp, params, report, more-app banner, purchase confirmation).
package com.raldator.en.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves the SDK's endpoints on loopback. Requests are signed as the SDK signs them: fields sorted
 * by name ignoring case, "k=v" joined by "&" with appSecret added, MD5 in lowercase hex.
 */
public class ReplacementServer {
    private static final List<String> REPORT_FIELDS = Arrays.asList("appId", "appVersion", "deviceId",
            "phoneModel", "systemVersion", "timeStamp", "IMEI");
    private static final List<String> PAY_FIELDS = Arrays.asList("appId", "timeStamp", "token", "packageName",
            "productId", "orderId", "serviceAccount", "serviceAccountJson", "amount", "goodsName", "production");

    private final HttpServer server;
    private final String appSecret;
    private final Map<String, String> params = new ConcurrentHashMap<>();
    private volatile String lastUpdateTime;
    private final AtomicInteger reports = new AtomicInteger();

    /**
     * @param port      0 for an ephemeral port
     * @param appSecret the secret the SDK signs with
     * @param params    the remote params (update_version, new_forceUpdate, new_more_app, googleMarketUrl, ...)
     */
    public ReplacementServer(int port, String appSecret, Map<String, String> params) throws IOException {
        this.appSecret = appSecret;
        this.params.putAll(params);
        lastUpdateTime = String.valueOf(System.currentTimeMillis());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/rest/comm/v1/timestamp", ex -> reply(ex, answer(0, "success", String.valueOf(System.currentTimeMillis()))));
        server.createContext("/rest/comm/v1/param", ex -> {
            Map<String, String> q = fields(ex.getRequestURI().getRawQuery());
            if (!signed(q, Arrays.asList("appId", "timeStamp", "lastUpdateTime"))) {
                reply(ex, answer(1, "sign error", null));
                return;
            }
            // The SDK replaces its whole cache with data, so the full set goes out, every value a string.
            Map<String, String> data = new HashMap<>(this.params);
            data.put("lastUpdateTime", lastUpdateTime);
            reply(ex, answer(0, "success", data));
        });
        server.createContext("/rest/count/v1/report", ex -> {
            Map<String, String> form = fields(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!signed(form, REPORT_FIELDS)) {
                reply(ex, answer(1, "sign error", null));
                return;
            }
            reports.incrementAndGet();
            reply(ex, answer(0, "success", null));
        });
        // No banner pictures are configured here (the app never shows them), so the list is empty.
        server.createContext("/rest/comm/v1/moreapp-banner", ex -> reply(ex, answer(0, "success", new ArrayList<>())));
        // A signed request is well formed, but the purchase token cannot be checked with Google Play
        // here, so no purchase is ever confirmed.
        server.createContext("/rest/pay/v1/google", ex -> reply(ex, signed(fields(ex.getRequestURI().getRawQuery()), PAY_FIELDS)
                ? answer(1, "purchase not verified", null) : answer(1, "sign error", null)));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL ending in "/", the value for the "bfy.server.url" system property. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /** Changes one remote param; the params then carry a new lastUpdateTime. */
    public void setParam(String key, String value) {
        params.put(key, value);
        lastUpdateTime = String.valueOf(System.currentTimeMillis());
    }

    /** Reports accepted so far. */
    public int reports() {
        return reports.get();
    }

    private boolean signed(Map<String, String> fields, List<String> required) {
        if (!fields.containsKey("sign") || !fields.keySet().containsAll(required)) return false;
        Map<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        sorted.putAll(fields);
        sorted.remove("sign");
        sorted.put("appSecret", appSecret);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).equals(fields.get("sign"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        if (data != null) body.put("data", data);
        return body;
    }

    private static Map<String, String> fields(String raw) {
        Map<String, String> fields = new HashMap<>();
        if (raw == null || raw.isEmpty()) return fields;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            fields.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void reply(HttpExchange ex, Object body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
