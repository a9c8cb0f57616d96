/*
 * Stand-in for the lamp server (paths of com.talvavan.mingdeng.util.LampApi under /lamp). The lamp and
 * pack catalogue comes from seed/lamps.json (the lamp list answered Base64 encoded); the users' lamps,
 * wishes and charity wishes live in memory. A lamp is lit only for an order the pay server (PayRoutes)
 * holds as paid, each order once; its days are those of the price option the order paid.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class LampRoutes {

    private static final Gson GSON = new Gson();
    /** user id -> list id -> lamp {lamp_id, list_id, end_time, wish_*} */
    private static final Map<String, Map<String, JsonObject>> LAMPS = new ConcurrentHashMap<>();
    private static final Set<String> USED_ORDERS = ConcurrentHashMap.newKeySet();
    private static int gongYiWishes;
    private static JsonObject seed;

    private LampRoutes() {
    }

    static void register(HttpServer server) throws IOException {
        try (Reader reader = new FileReader("stubs/standin/seed/lamps.json")) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server.createContext("/lamp/", LampRoutes::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String text = "POST".equals(ex.getRequestMethod())
                ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery();
        Map<String, String> form = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        Object answer = answer(ex.getRequestURI().getPath().substring("/lamp".length()), form);
        byte[] body = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static synchronized Object answer(String path, Map<String, String> form) {
        Map<String, JsonObject> mine = LAMPS.computeIfAbsent(form.getOrDefault("user_id", ""), k -> new LinkedHashMap<>());
        JsonObject lamp = mine.get(form.get("list_id"));
        switch (path) {
            case "/lamps":
                String json = GSON.toJson(Map.of("status", 1, "content", seed.get("lamps")));
                return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
            case "/groups":
                return Map.of("status", 1, "content", seed.get("groups"));
            case "/my":
                return Map.of("status", 1, "content", mine.values());
            case "/list-names":
                List<Map<String, String>> names = new ArrayList<>();
                for (JsonObject my : mine.values()) {
                    names.add(Map.of("list_id", my.get("list_id").getAsString(), "name", text(my, "wish_name")));
                }
                return Map.of("status", 1, "content", names);
            case "/detail":
                JsonObject detail = find("lamps", "lamp_id", form.get("lamp_id"));
                if (detail == null) return Map.of("data", List.of());
                detail = detail.deepCopy();
                long end = lamp == null ? 0 : lamp.get("end_time").getAsLong();
                detail.addProperty("buy_status", lamp == null ? "0" : end > now() ? "1" : "-1");
                if (lamp != null) {
                    detail.addProperty("end_time", end);
                    detail.add("wish", GSON.toJsonTree(Map.of("wish_bless", text(lamp, "wish_bless"),
                            "wish_birthday", text(lamp, "wish_birthday"))));
                }
                return Map.of("data", List.of(detail));
            case "/group-detail":
                JsonObject group = find("groups", "pack_id", form.get("pack_id"));
                return group == null ? null : Map.of("data", group);
            case "/buy":
            case "/buy-group":
                JsonObject order = PayRoutes.order(form.getOrDefault("order_id", ""));
                if (order == null || !order.get("pay").getAsBoolean() || !USED_ORDERS.add(form.get("order_id"))) {
                    return Map.of("status", 0, "msg", "订单未支付");
                }
                long days = days(order.get("amount").getAsFloat());
                if (path.equals("/buy")) return Map.of("status", 1, "content", light(mine, form.get("lamp_id"), form.get("list_id"), days));
                for (JsonElement item : JsonParser.parseString(form.get("lamps")).getAsJsonArray()) {
                    light(mine, item.getAsJsonObject().get("lamp_id").getAsString(),
                            "MD" + UUID.randomUUID().toString().substring(0, 13), days);
                }
                return Map.of("status", 1, "content", mine.values());
            case "/wish":
            case "/gongyi/wish":
                if (lamp == null) return Map.of("status", 0, "msg", "没有这盏灯");
                for (String key : new String[]{"wish_bless", "wish_birthday", "wish_islunar", "wish_content", "wish_name"}) {
                    lamp.addProperty(key, form.get(key));
                }
                if (path.startsWith("/gongyi")) gongYiWishes++;
                return Map.of("status", 1, "content", lamp);
            case "/gongyi/times":
                int lit = 0;
                for (Map<String, JsonObject> user : LAMPS.values()) {
                    for (JsonObject my : user.values()) {
                        if (my.get("lamp_id").getAsString().equals("22") && my.get("end_time").getAsLong() > now()) lit++;
                    }
                }
                return Map.of("number", gongYiWishes, "amount", lit);
            default:
                return null;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonElement item : seed.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) return item.getAsJsonObject();
        }
        return null;
    }

    /** The days of the price option (lamp or pack) costing the amount, 30 when none does. */
    private static long days(float amount) {
        for (String list : new String[]{"lamps", "groups"}) {
            for (JsonElement item : seed.getAsJsonArray(list)) {
                for (JsonElement pay : item.getAsJsonObject().getAsJsonArray("pays")) {
                    JsonObject option = pay.getAsJsonObject();
                    if (option.get("price").getAsFloat() == amount || option.get("vip_price").getAsFloat() == amount) {
                        return option.get("days").getAsLong();
                    }
                }
            }
        }
        return 30;
    }

    /** Lights the lamp of the list, or adds the days to it when it is lit still. */
    private static JsonObject light(Map<String, JsonObject> mine, String lampId, String listId, long days) {
        JsonObject lamp = mine.computeIfAbsent(listId, k -> new JsonObject());
        lamp.addProperty("lamp_id", lampId);
        lamp.addProperty("list_id", listId);
        long end = lamp.has("end_time") ? Math.max(lamp.get("end_time").getAsLong(), now()) : now();
        lamp.addProperty("end_time", String.valueOf(end + days * 86400));
        return lamp;
    }
}
