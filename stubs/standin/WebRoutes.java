/*
 * Stand-in for the web pages (/web/<file>, from seed/web/) and the MMC pay server (paths of
 * payapi.PayApi under /mmcpay): products and prizes come from seed/mmcpay.json; orders and used
 * prizes live in memory. No pay platform reports here, so orders stay unpaid: only a test's own
 * markPaid() marks one paid.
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
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class WebRoutes {

    private static JsonObject seed;
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final Set<String> USED_PRIZES = ConcurrentHashMap.newKeySet();
    private static int nextOrder = 1;

    private WebRoutes() {
    }

    static void register(HttpServer server) throws IOException {
        try (Reader reader = new FileReader("stubs/standin/seed/mmcpay.json")) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server.createContext("/web/", ex -> {
            String name = Paths.get(ex.getRequestURI().getPath()).getFileName().toString();
            byte[] page = Files.exists(Paths.get("stubs/standin/seed/web", name)) ? Files.readAllBytes(Paths.get("stubs/standin/seed/web", name)) : null;
            reply(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : page);
        });
        server.createContext("/mmcpay/", WebRoutes::pay);
    }

    /** Test hook: the pay platform reports the order paid. */
    public static void markPaid(String orderSn) {
        ORDERS.get(orderSn).put("paid", "true");
    }

    private static void pay(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String path = ex.getRequestURI().getPath().substring("/mmcpay".length());
        Object data;
        switch (path) {
            case "/orderinfo":
            case "/online/orderinfo":
                data = orderInfo(f);
                break;
            case "/order":
                data = createOrder(f);
                break;
            case "/check": {
                Map<String, String> order = ORDERS.get(f.getOrDefault("ordersn", ""));
                data = order == null ? null : Map.of("paid", "true".equals(order.get("paid")));
                break;
            }
            case "/prizes": {
                JsonArray list = new JsonArray();
                for (JsonElement p : seed.getAsJsonArray("prizes")) {
                    JsonObject prize = p.getAsJsonObject();
                    if (prize.get("product_id").getAsString().equals(f.get("product_id"))
                            && !USED_PRIZES.contains(f.get("userid") + "/" + prize.get("id").getAsString())) list.add(prize);
                }
                data = list;
                break;
            }
            case "/prize/consume":
                data = USED_PRIZES.add(f.get("userid") + "/" + f.get("prizeid")) ? "ok" : null;
                break;
            default:
                data = null;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("status", data == null ? 0 : 1);
        body.put("data", data);
        if (data == null) body.put("msg", "not found");
        reply(ex, data == null ? 404 : 200, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject find(String array, String id) {
        for (JsonElement e : seed.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static Object orderInfo(Map<String, String> f) {
        JsonObject product = find("products", f.getOrDefault("product_id", ""));
        if (product == null) return null;
        Map<String, String> info = new HashMap<>();
        info.put("product_name", product.get("name").getAsString());
        info.put("price", product.get("price").getAsString());
        info.put("product_count", "1");
        info.put("service_id", product.get("service_id").getAsString());
        info.put("product_key", product.get("key").getAsString());
        JsonObject prize = find("prizes", f.getOrDefault("prize_id", ""));
        if (prize != null && prize.get("product_id").getAsString().equals(product.get("id").getAsString())) {
            info.put("discount_price", new BigDecimal(product.get("price").getAsString())
                    .subtract(new BigDecimal(prize.get("amount").getAsString())).max(BigDecimal.ZERO).toPlainString());
        }
        return info;
    }

    private static synchronized Object createOrder(Map<String, String> f) {
        if (find("products", f.getOrDefault("product_id", "")) == null) return null;
        String sn = "MMC" + (nextOrder++);
        Map<String, String> order = new HashMap<>(f);
        order.put("order_sn", sn);
        order.put("paid", "false");
        ORDERS.put(sn, order);
        Map<String, String> answer = new HashMap<>();
        answer.put("order_sn", sn);
        answer.put("pay_info", "order_sn=" + sn + "&product_id=" + f.get("product_id"));
        answer.put("app_id", "wx-standin");
        answer.put("nonce_str", sn);
        answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return answer;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> f = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return f;
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
