/*
 * Stand-in for the bounty community's coin server (yuanbao paths of api.ApiUrls) and its withdrawal
 * web pages (/appone/payouts, server.ServerConfig). Each account's data is its own: the caller is the
 * account of its login token (LoginRoutes.accountOf; "Authorization: Bearer", access_token, or the
 * pages' token), and a call without a valid token is refused (HTTP 400, "请先登录"). Balances start
 * at zero and live in memory; only a test's own credit(), or a paid order for a yuanbao tier (a test's
 * PayRoutes.markPaid), adds coins. Consuming an order's coins publishes its question
 * (QuestionRoutes.onCoinsSpent) and lists the order under /order/list; rewarding a comment takes the
 * coins from the rewarder and gives them to the answer's teacher as gold coins (income_coin). Each
 * change of a balance is written to the account's coin details. Teacher applications wait for review:
 * only review() (a test's, or the start command's review step) passes or refuses one; the seeded
 * teacher accounts (seed/community.json) are certified.
 * The withdrawal page takes a withdrawal of at least 200 of the user's gold coins and keeps it; the
 * record list and page show the user's withdrawals and their total.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
    /** By account: yuanbao balances, teacher applications, spent orders and withdrawals. */
    private static final Map<String, Double> BALANCES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> TEACHERS = new ConcurrentHashMap<>();
    private static final Map<String, List<Map<String, Object>>> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, List<Map<String, Object>>> WITHDRAWALS = new ConcurrentHashMap<>();
    /** Coin details by account (yuanbao), and by "gold:" + account (gold coins). */
    private static final Map<String, List<Map<String, Object>>> DETAILS = new ConcurrentHashMap<>();
    private static final Set<String> CONSUMED = ConcurrentHashMap.newKeySet();
    public static final Map<String, Integer> REWARDS = new ConcurrentHashMap<>();
    /** The message of each application state: none, under review, certified, refused. */
    private static final String[] STATE_MESSAGES = {"您还未申请认证", "您的认证申请正在审核中，请耐心等待", "已认证", "您的认证申请未通过审核"};
    private static final int MIN_WITHDRAWAL = 200;

    private BountyRoutes() {
    }

    static void register(HttpServer server) throws IOException {
        try (Reader reader = new FileReader("stubs/standin/seed/community.json")) {
            JsonObject teachers = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("teachers");
            for (String id : teachers.keySet()) {
                apply(id, Map.of("name", teachers.get(id).getAsString()));
                pass(id);
            }
        }
        for (String path : new String[]{"/community/yuanbao/", "/community/comment/reward", "/order/yuanbao/", "/order/list",
                "/community/teacher/", "/community/coin/", "/community/withdrawal/"}) {
            server.createContext(path, BountyRoutes::handle);
        }
        server.createContext("/appone/payouts/", BountyRoutes::page);
    }

    /** A test's top-up of the account of a login token. */
    public static void credit(String token, double coins) {
        topUp(LoginRoutes.accountOf(token), coins);
    }

    /** Coins bought for an account (a paid order for a yuanbao tier). */
    static synchronized void topUp(String account, double coins) {
        BALANCES.merge(account, coins, Double::sum);
        detail(account, "元宝充值", coins);
    }

    /** The reviewer's verdict on the pending teacher application of the account with that phone; false when none is pending. */
    public static synchronized boolean review(String phone, boolean passed) {
        String account = LoginRoutes.accountOfPhone(phone);
        Map<String, Object> teacher = TEACHERS.get(account);
        if (teacher == null || !teacher.get("state").equals(1)) return false;
        if (passed) pass(account);
        else teacher.put("state", 3);
        return true;
    }

    /** A test's gold-coin income for the teacher application of a login token. */
    public static void earn(String token, int coins) {
        gold(LoginRoutes.accountOf(token), coins, "回答收益");
    }

    private static void apply(String account, Map<String, String> f) {
        Map<String, Object> info = new HashMap<>();
        for (String key : new String[]{"name", "mobile_wechat", "job", "job_expertise", "job_experience"}) {
            info.put(key, f.getOrDefault(key, ""));
        }
        info.put("certificate_number", "");
        info.put("created_at", now());
        info.put("income_coin", "0");
        TEACHERS.put(account, new HashMap<>(Map.of("state", 1, "info", info)));
    }

    private static void pass(String account) {
        TEACHERS.get(account).put("state", 2);
        info(account).put("certificate_number", String.valueOf(10000 + TEACHERS.size()));
    }

    private static Map<String, Object> info(String account) {
        return (Map<String, Object>) TEACHERS.get(account).get("info");
    }

    private static int income(String account) {
        return TEACHERS.containsKey(account) ? Integer.parseInt((String) info(account).get("income_coin")) : 0;
    }

    private static void gold(String account, int coins, String title) {
        info(account).put("income_coin", String.valueOf(income(account) + coins));
        detail("gold:" + account, title, coins);
    }

    private static void detail(String key, String title, double number) {
        Map<String, Object> d = new HashMap<>();
        d.put("title", title);
        d.put("sub_title", "");
        d.put("created_at", now());
        d.put("number", (number > 0 ? "+" : "") + number);
        d.put("username", "");
        d.put("mode", number > 0 ? 1 : 2);
        DETAILS.computeIfAbsent(key, k -> new ArrayList<>()).add(0, d);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The page of [all] that the request's page and size name. */
    private static <T> List<T> page(List<T> all, Map<String, String> f, String sizeKey) {
        int page = Integer.parseInt(f.getOrDefault("page", "1")), size = Integer.parseInt(f.getOrDefault(sizeKey, "20"));
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    private static String withdrawn(String account) {
        int total = 0;
        for (Map<String, Object> w : WITHDRAWALS.getOrDefault(account, List.of())) total += Integer.parseInt((String) w.get("amount"));
        return "累计提现" + total + "金币";
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String account = LoginRoutes.accountOf(f.getOrDefault("access_token", auth == null ? "" : auth.replace("Bearer ", "")));
        if (account.isEmpty()) {
            reply(ex, 400, "application/json", GSON.toJson(Map.of("code", 400, "msg", "请先登录")));
            return;
        }
        double balance = BALANCES.getOrDefault(account, 0.0);
        String path = ex.getRequestURI().getPath();
        Map<String, Object> body = new HashMap<>();
        body.put("code", 200);
        body.put("msg", "成功");
        if (path.equals("/community/yuanbao/balance")) {
            body.put("data", Map.of("user_id", account, "income_coin", String.valueOf(income(account)), "usable_coin", String.valueOf(balance)));
        } else if (path.equals("/community/comment/reward")) {
            int coin = Integer.parseInt(f.getOrDefault("coin", "0"));
            if (coin <= 0 || coin > balance) {
                body.put("code", 400);
                body.put("msg", "元宝不足");
            } else {
                BALANCES.put(account, balance - coin);
                detail(account, "打赏回答", -coin);
                REWARDS.merge(f.getOrDefault("comment_id", ""), coin, Integer::sum);
                // the answer's writer, a teacher, gets the coins as income
                String answerer = QuestionRoutes.answerer(f.getOrDefault("comment_id", ""));
                if (TEACHERS.containsKey(answerer)) gold(answerer, coin, "回答收益");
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
                BALANCES.put(account, balance - amount);
                detail(account, "悬赏提问", -amount);
                ORDERS.computeIfAbsent(account, k -> new ArrayList<>()).add(0, Map.of("id", orderId,
                        "subject", order.get("subject").getAsString(), "amount", String.valueOf(amount), "created_at", now()));
                QuestionRoutes.onCoinsSpent(params.get("ask_id").getAsString());
                body.put("data", Map.of("order_id", orderId, "usable_coin", String.valueOf(balance - amount)));
            }
        } else if (path.equals("/community/teacher/certified")) {
            Map<String, Object> teacher = TEACHERS.get(account);
            body.put("data", teacher == null ? Map.of("state", 0) : teacher);
            body.put("msg", STATE_MESSAGES[teacher == null ? 0 : (Integer) teacher.get("state")]);
        } else if (path.equals("/community/teacher/apply")) {
            apply(account, f);
            body.put("data", info(account));
        } else if (path.equals("/community/coin/details")) {
            List<Map<String, Object>> all = DETAILS.getOrDefault("2".equals(f.get("coin_type")) ? account : "gold:" + account, List.of());
            body.put("data", Map.of("list", page(all, f, "pageSize"), "pager", Map.of("total_count", all.size())));
        } else if (path.equals("/community/withdrawal/records")) {
            body.put("code", "200");
            List<Map<String, Object>> all = WITHDRAWALS.getOrDefault(account, List.of());
            body.put("data", Map.of("has_withdrawal", withdrawn(account), "content", Map.of("list", page(all, f, "pageSize"))));
        } else if (path.equals("/order/list")) {
            List<Map<String, Object>> all = ORDERS.getOrDefault(account, List.of());
            body.put("data", Map.of("list", page(all, f, "per_page"), "meta", Map.of("page",
                    Map.of("current", Integer.parseInt(f.getOrDefault("page", "1")), "total", all.size()))));
        } else {
            body.put("code", 404);
            body.put("msg", "not found");
        }
        reply(ex, 200, "application/json", GSON.toJson(body));
    }

    /** The withdrawal web pages: the withdrawal form (GET) and its submission (POST), and the records. */
    private static synchronized void page(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String account = LoginRoutes.accountOf(f.getOrDefault("token", ""));
        String path = ex.getRequestURI().getPath();
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (account.isEmpty()) {
            html.append("<p>请先登录</p>");
        } else if (path.equals("/appone/payouts/record")) {
            html.append("<h3>").append(withdrawn(account)).append("</h3>");
            for (Map<String, Object> w : WITHDRAWALS.getOrDefault(account, List.of())) {
                html.append("<p>").append(w.get("amount")).append("金币 ").append(w.get("platform")).append(' ').append(w.get("created_at")).append("</p>");
            }
        } else if (path.equals("/appone/payouts/info")) {
            int amount = Integer.parseInt(f.getOrDefault("amount", "0")), income = income(account);
            if (amount < MIN_WITHDRAWAL || amount > income) {
                html.append("<p>可提现金币：").append(income).append("，满").append(MIN_WITHDRAWAL).append("金币可提现</p>");
            } else if (!"POST".equals(ex.getRequestMethod())) {
                html.append("<form method=\"post\"><p>可提现金币：").append(income).append("</p><p>提现到：<select name=\"platform\">")
                        .append("<option>微信</option><option>支付宝</option></select></p><button>提现").append(amount).append("金币</button></form>");
            } else {
                gold(account, -amount, "金币提现");
                Map<String, Object> w = Map.of("amount", String.valueOf(amount), "status", 1, "created_at", now(),
                        "platform", f.getOrDefault("platform", "微信"));
                WITHDRAWALS.computeIfAbsent(account, k -> new ArrayList<>()).add(0, w);
                html.append("<p>提现申请已提交：").append(amount).append("金币</p>");
            }
        } else {
            reply(ex, 404, "text/html", "");
            return;
        }
        reply(ex, 200, "text/html", html.append("</body></html>").toString());
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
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
