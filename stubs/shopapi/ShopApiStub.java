/*
 * Serves PATH with the JDK HttpServer. Each request's form, taken from the POST body or the raw
 * query, is decoded and matched against the data file, which is reread on every request. A wrong
 * type or admin_id gives result false. Otherwise data holds the items whose reg_date is after
 * update_time, plus the common fields and the newest reg_date, or JSON null if no item is newer.
 */
package shopapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the shop's API, which can't be had here: answers OfflineShopTask's
 * GET_OFFLINE_PUSH_DATA request on 127.0.0.1 from a data file read on every request. The file holds
 * one admin: admin_id, the common fields (title, message, image_url, link_url, radius) and items
 * (an object of items, each under its own key with its reg_date and, normally, its offline_uid).
 */
public class ShopApiStub {
    public static final String PATH = "/list/API/powerapp_info.html";
    public static final File DEFAULT_DATA = new File("stubs/shopapi/shop-data.json");
    private static final String[] COMMON_FIELDS = {"title", "message", "image_url", "link_url", "radius"};

    private final HttpServer server;
    private final File dataFile;

    /** Starts serving at once; port 0 takes a free port. */
    public ShopApiStub(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String form = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        byte[] body;
        try {
            body = answer(parseForm(form)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private JSONObject answer(Map<String, String> params) throws IOException, JSONException {
        JSONObject shop = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        JSONObject result = new JSONObject();
        if (!"GET_OFFLINE_PUSH_DATA".equals(params.get("type"))
                || !shop.getString("admin_id").equals(params.get("admin_id"))) {
            return result.put("result", false);
        }
        // reg_date is "yyyy-MM-dd HH:mm:ss", so text order is time order; "" is before all.
        String updateTime = params.getOrDefault("update_time", "");
        JSONObject items = shop.getJSONObject("items");
        JSONObject data = new JSONObject();
        String newest = null;
        for (Iterator<String> keys = items.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject item = items.getJSONObject(key);
            String regDate = item.getString("reg_date");
            if (regDate.compareTo(updateTime) > 0) {
                data.put(key, item);
                if (newest == null || regDate.compareTo(newest) > 0) {
                    newest = regDate;
                }
            }
        }
        if (newest == null) {
            return result.put("result", true).put("data", JSONObject.NULL);
        }
        for (String field : COMMON_FIELDS) {
            data.put(field, shop.get(field));
        }
        return result.put("result", true).put("data", data.put("reg_date", newest));
    }
}
