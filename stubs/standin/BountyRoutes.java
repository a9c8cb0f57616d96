/*
 * Stand-in for the bounty community's coin server (yuanbao paths of api.ApiUrls): balances per login
 * token start at zero and live in memory; consuming an order's coins publishes its question
 * (QuestionRoutes.onCoinsSpent), rewarding a comment takes the coins from the rewarder. Only a test's
 * own credit() adds coins.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class BountyRoutes {

    private static final Gson GSON = new Gson();
    private static final Map<String, Double> BALANCES = new ConcurrentHashMap<>();
    private static final Set<String> CONSUMED = ConcurrentHashMap.newKeySet();
    public static final Map<String, Integer> REWARDS = new ConcurrentHashMap<>();

    private BountyRoutes() {
    }

    static void register(HttpServer server) {
        server.createContext("/community/yuanbao/", BountyRoutes::handle);
        server.createContext("/community/comment/reward", BountyRoutes::handle);
        server.createContext("/order/yuanbao/", BountyRoutes::handle);
    }

    /** A test's top-up of the account of a login token. */
    public static void credit(String token, double coins) {
        BALANCES.merge(token, coins, Double::sum);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String token = f.getOrDefault("access_token", "");
        double balance = BALANCES.getOrDefault(token, 0.0);
        String path = ex.getRequestURI().getPath();
        Map<String, Object> body = new HashMap<>();
        body.put("code", 200);
        body.put("msg", "成功");
        if (path.equals("/community/yuanbao/balance")) {
            body.put("data", Map.of("user_id", f.getOrDefault("user_id", ""), "income_coin", "0", "usable_coin", String.valueOf(balance)));
        } else if (path.equals("/community/comment/reward")) {
            int coin = Integer.parseInt(f.getOrDefault("coin", "0"));
            if (coin <= 0 || coin > balance) {
                body.put("code", 400);
                body.put("msg", "元宝不足");
            } else {
                BALANCES.put(token, balance - coin);
                REWARDS.merge(f.getOrDefault("comment_id", ""), coin, Integer::sum);
            }
        } else if (path.equals("/order/yuanbao/consume")) {
            String orderId = f.getOrDefault("order_id", "");
            JsonObject order = PayRoutes.order(orderId);
            JsonObject params = null;
            if (order != null && order.has("products") && order.get("products").isJsonPrimitive()) {
                JsonArray products = JsonParser.parseString(order.get("products").getAsString()).getAsJsonArray();
                params = products.get(0).getAsJsonObject().getAsJsonObject("parameters");
            }
            double amount = params == null ? 0 : params.get("_amount").getAsDouble();
            if (params == null || CONSUMED.contains(orderId)) {
                body.put("code", 404);
                body.put("msg", "订单不存在");
            } else if (amount > balance) {
                body.put("code", 400);
                body.put("msg", "元宝不足");
            } else {
                CONSUMED.add(orderId);
                BALANCES.put(token, balance - amount);
                QuestionRoutes.onCoinsSpent(params.get("ask_id").getAsString());
                body.put("data", Map.of("order_id", orderId, "usable_coin", String.valueOf(balance - amount)));
            }
        } else {
            body.put("code", 404);
            body.put("msg", "not found");
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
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
}
