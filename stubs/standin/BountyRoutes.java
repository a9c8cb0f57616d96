/*
 * Stand-in for the bounty community's coin server (yuanbao paths of api.ApiUrls): balances per login
 * token start at zero and live in memory; consuming an order's coins publishes its question
 * (QuestionRoutes.onCoinsSpent), rewarding a comment takes the coins from the rewarder. Only a test's
 * own credit() adds coins. Each change of a balance is written to the account's coin details; teacher
 * applications are kept per token and wait for review (a test's certify() passes them); the order list
 * shows the orders whose coins were spent. A teacher's gold coins (income_coin) come from rewards on the teacher's
 * answers and from a test's earn().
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class BountyRoutes {

    private static final Gson GSON = new Gson();
    private static final Map<String, Double> BALANCES = new ConcurrentHashMap<>();
    private static final Set<String> CONSUMED = ConcurrentHashMap.newKeySet();
    public static final Map<String, Integer> REWARDS = new ConcurrentHashMap<>();
    private static final Map<String, List<Map<String, Object>>> DETAILS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> TEACHERS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> SPENT_ORDERS = new ConcurrentHashMap<>();

    private BountyRoutes() {
    }

    static void register(HttpServer server) {
        server.createContext("/community/yuanbao/", BountyRoutes::handle);
        server.createContext("/community/comment/reward", BountyRoutes::handle);
        server.createContext("/order/yuanbao/", BountyRoutes::handle);
        server.createContext("/order/list", BountyRoutes::handle);
        server.createContext("/community/teacher/", BountyRoutes::handle);
        server.createContext("/community/coin/", BountyRoutes::handle);
        server.createContext("/community/withdrawal/", BountyRoutes::handle);
    }

    /** A test's top-up of the account of a login token. */
    public static void credit(String token, double coins) {
        BALANCES.merge(token, coins, Double::sum);
        detail(token, "元宝充值", coins);
    }

    /** A test's review passing the teacher application of a login token. */
    public static void certify(String token) {
        Map<String, Object> teacher = TEACHERS.get(token);
        teacher.put("state", 2);
        ((Map<String, Object>) teacher.get("info")).put("certificate_number", String.valueOf(10000 + TEACHERS.size()));
    }

    /** A test's gold-coin income for the teacher application of a login token. */
    public static void earn(String token, int coins) {
        Map<String, Object> info = (Map<String, Object>) TEACHERS.get(token).get("info");
        info.put("income_coin", String.valueOf(Integer.parseInt((String) info.get("income_coin")) + coins));
        detail("gold:" + token, "回答收益", coins);
    }

    private static void detail(String token, String title, double number) {
        Map<String, Object> d = new HashMap<>();
        d.put("title", title);
        d.put("sub_title", "");
        d.put("created_at", now());
        d.put("number", (number > 0 ? "+" : "") + number);
        d.put("username", "");
        d.put("mode", number > 0 ? 1 : 2);
        DETAILS.computeIfAbsent(token, k -> new ArrayList<>()).add(0, d);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = f.getOrDefault("access_token", auth == null ? "" : auth.replace("Bearer ", ""));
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
                detail(token, "打赏回答", -coin);
                REWARDS.merge(f.getOrDefault("comment_id", ""), coin, Integer::sum);
                // the answer's writer, when a certified teacher, gets the coins as income
                String answerer = QuestionRoutes.answerer(f.getOrDefault("comment_id", ""));
                for (String teacher : TEACHERS.keySet()) {
                    if (!answerer.isEmpty() && answerer.equals(LoginRoutes.accountOf(teacher))) earn(teacher, coin);
                }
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
                detail(token, "悬赏提问", -amount);
                SPENT_ORDERS.computeIfAbsent(token, k -> new ArrayList<>()).add(0, orderId);
                QuestionRoutes.onCoinsSpent(params.get("ask_id").getAsString());
                body.put("data", Map.of("order_id", orderId, "usable_coin", String.valueOf(balance - amount)));
            }
        } else if (path.equals("/community/teacher/certified")) {
            Map<String, Object> teacher = TEACHERS.get(token);
            body.put("data", teacher == null ? Map.of("state", 0) : teacher);
        } else if (path.equals("/community/teacher/apply")) {
            Map<String, Object> info = new HashMap<>();
            for (String key : new String[]{"name", "mobile_wechat", "job", "job_expertise", "job_experience"}) {
                info.put(key, f.getOrDefault(key, ""));
            }
            info.put("certificate_number", "");
            info.put("created_at", now());
            info.put("income_coin", "0");
            TEACHERS.put(token, new HashMap<>(Map.of("state", 1, "info", info)));
            body.put("data", info);
        } else if (path.equals("/community/coin/details")) {
            List<Map<String, Object>> all = DETAILS.getOrDefault("2".equals(f.get("coin_type")) ? token : "gold:" + token, List.of());
            int page = Integer.parseInt(f.getOrDefault("page", "1")), size = Integer.parseInt(f.getOrDefault("pageSize", "20"));
            body.put("data", Map.of("list", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)),
                    "pager", Map.of("total_count", all.size())));
        } else if (path.equals("/community/withdrawal/records")) {
            body.put("code", "200");
            body.put("data", Map.of("has_withdrawal", "0", "content", Map.of("list", List.of())));
        } else if (path.equals("/order/list")) {
            List<JsonObject> orders = new ArrayList<>();
            for (String id : SPENT_ORDERS.getOrDefault(token, List.of())) orders.add(PayRoutes.order(id));
            body.put("data", Map.of("list", orders, "meta", Map.of("page", Map.of("total", orders.size()))));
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
