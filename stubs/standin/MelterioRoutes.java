/*
 * Stand-in routes for the chat-with-teachers SDK's gateway (com.melterio.sdk, /chat/v1/...).
 * Teachers, categories, services with prices, reviews, seniority and reward amounts come from
 * stubs/standin/seed/melterio/catalogue.json; a new user gets its coupons and quick questions from
 * there too. Logins, orders, rooms and messages are kept in memory: what the app posts is stored and
 * later reads return it. Uploaded images and voices are kept and served back under file/, the
 * teachers' avatar picture (seed/melterio/avatar.png) as avatar.png. Orders stay
 * unpaid until a test's own call to pay(); the cashier page (pay) shows the user's order just made,
 * a service's or a reward's, and its payment channel answers unpaid. A request's user is the host
 * account (the user centre's, LoginRoutes) whose sign-in its YQW-Token (or the page's "token") was
 * exchanged for; a request without one reads the catalogue only.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class MelterioRoutes {

    static final String PATH = "/chat/v1/";
    private static final int PAGE = 10;

    private static JsonObject catalogue;
    private static final Map<String, String> uidByToken = new ConcurrentHashMap<>();
    /** Per user: "profile", "coupons", "quick", "orders", "rooms", "system", "rewards" */
    private static final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Uploaded files by their path under PATH */
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private MelterioRoutes() {
    }

    static void register(HttpServer server) throws IOException {
        // "{base}" in the catalogue is this server's PATH, where the teachers' avatar picture is served
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/standin/seed/melterio/catalogue.json")),
                StandardCharsets.UTF_8).replace("{base}", "http://127.0.0.1:" + server.getAddress().getPort() + PATH)).getAsJsonObject();
        files.put("avatar.png", Files.readAllBytes(Paths.get("stubs/standin/seed/melterio/avatar.png")));
        server.createContext(PATH, ex -> {
            try {
                byte[] file = files.get(ex.getRequestURI().getPath().substring(PATH.length()));
                if (file != null) {
                    ex.sendResponseHeaders(200, file.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(file);
                    }
                    return;
                }
                if (ex.getRequestURI().getPath().equals(PATH + "pay")) {
                    page(ex);
                    return;
                }
                reply(ex, handle(ex));
            } catch (RuntimeException e) {
                reply(ex, answer(500, e.toString(), null));
            }
        });
    }

    /** The user's stored data, made on first use */
    public static synchronized JsonObject user(String uid) {
        return users.computeIfAbsent(uid, k -> {
            JsonObject u = new JsonObject();
            u.add("profile", new JsonObject());
            u.add("coupons", catalogue.get("coupons").deepCopy());
            u.add("quick", catalogue.get("quick").deepCopy());
            for (String list : new String[]{"orders", "rooms", "system", "rewards"}) u.add(list, new JsonArray());
            return u;
        });
    }

    private static synchronized JsonObject handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String token = ex.getRequestHeaders().getFirst("YQW-Token");
        String uid = token == null ? "" : uidByToken.getOrDefault(token, "");
        String route = ex.getRequestURI().getPath().substring(PATH.length());
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        boolean open = route.startsWith("teacher/") || route.equals("login/change") || route.equals("service/price") || route.equals("reward/list");
        if (uid.isEmpty() && !open) return answer(401, "请先登录", null);
        JsonObject me = uid.isEmpty() ? null : user(uid);
        switch (route) {
            case "login/change": {
                String id = LoginRoutes.accountOf(p.getOrDefault("token", ""));
                if (id.isEmpty()) return answer(401, "登录已失效，请重新登录", null);
                String sdkToken = UUID.randomUUID().toString();
                uidByToken.put(sdkToken, id);
                JsonObject data = new JsonObject();
                data.addProperty("token", sdkToken);
                data.addProperty("uid", id);
                return answer(200, "ok", data);
            }
            case "user/update": {
                JsonObject profile = me.getAsJsonObject("profile");
                profile.addProperty("nickname", p.get("nickname"));
                profile.addProperty("avatar", p.get("avatar"));
                return answer(200, "ok", profile);
            }
            case "teacher/info": {
                JsonObject t = teacher(p.get("uid"));
                if (t == null) return answer(404, "老师不存在", null);
                JsonObject user = t.deepCopy();
                for (String k : new String[]{"services", "evaluates", "seniority", "cates", "answers"}) user.remove(k);
                return answer(200, "ok", user);
            }
            case "teacher/seniority":
            case "teacher/services":
            case "teacher/evaluates": {
                JsonObject t = teacher(p.get("uid"));
                if (t == null) return answer(404, "老师不存在", null);
                if (route.endsWith("seniority")) return answer(200, "ok", t.get("seniority"));
                if (route.endsWith("services")) return answer(200, "ok", list(t.getAsJsonArray("services")));
                int size = Integer.parseInt(p.getOrDefault("size", "" + PAGE));
                return answer(200, "ok", list(page(t.getAsJsonArray("evaluates"), page, size)));
            }
            case "service/price": {
                JsonObject s = service(p.get("teacher_id"), p.get("service_id"));
                if (s == null) return answer(404, "服务不存在", null);
                JsonObject data = new JsonObject();
                data.add("final_price", s.get("price"));
                return answer(200, "ok", data);
            }
            case "teacher/cates":
                return answer(200, "ok", catalogue.get("cates"));
            case "teacher/list":
            case "teacher/search":
            case "teacher/rank": {
                String cate = p.getOrDefault("high_cate_id", "0");
                String key = p.getOrDefault("keyword", "");
                JsonArray found = new JsonArray();
                for (JsonElement e : catalogue.getAsJsonArray("teachers")) {
                    JsonObject t = e.getAsJsonObject();
                    boolean inCate = cate.equals("0") || t.getAsJsonArray("cates").contains(new Gson().toJsonTree(cate));
                    boolean hit = (t.get("nickname").getAsString() + t.get("introduce").getAsString() + t.get("job_title").getAsString()).contains(key);
                    if (!inCate || !hit) continue;
                    JsonObject bean = new JsonObject();
                    for (String k : new String[]{"uid", "avatar", "nickname", "introduce", "job_title", "score", "answers"}) bean.add(k, t.get(k));
                    bean.add("year", t.get("work_year"));
                    if (route.equals("teacher/list")) {
                        JsonObject row = new JsonObject();
                        row.add("teacher", bean);
                        row.add("year", t.get("work_year"));
                        found.add(row);
                    } else found.add(bean);
                }
                if (route.equals("teacher/rank")) return answer(200, "ok", list(page(found, 1, Integer.parseInt(p.getOrDefault("size", "10")))));
                return answer(200, "ok", list(page(found, page, Integer.parseInt(p.getOrDefault("size", "" + PAGE)))));
            }
            case "order/create": {
                String teacherId = p.getOrDefault("teacher_id", "");
                JsonObject s = service(teacherId, p.get("service_id"));
                if (s == null) return answer(404, "服务不存在", null);
                JsonObject t = teacher(teacherId);
                JsonObject order = new JsonObject();
                order.addProperty("out_trade_no", "o" + System.nanoTime());
                order.addProperty("made", System.nanoTime());
                JsonObject tu = new JsonObject();
                for (String k : new String[]{"uid", "nickname", "avatar"}) tu.add(k, t.get(k));
                order.add("user", tu);
                order.add("service_id", s.get("id"));
                order.add("service_name", s.get("name"));
                order.add("final_price", s.get("price"));
                order.addProperty("pay_time", "");
                order.addProperty("status", 0);
                order.addProperty("room_id", room(me, t).get("room_id").getAsString());
                me.getAsJsonArray("orders").add(order);
                JsonObject msg = new JsonObject(), tip = new JsonObject(), note = new JsonObject();
                msg.addProperty("title", "订单");
                msg.addProperty("label", "订单待支付：" + s.get("name").getAsString());
                msg.addProperty("created_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                me.getAsJsonArray("system").add(msg);
                // the room hears of the order from the teacher's side
                tip.add("content", msg.get("label"));
                note.addProperty("msg_type", 5);
                note.add("tip", tip);
                ChatSocketServer.post(order.get("room_id").getAsString(), teacherId, "msg", note);
                JsonObject data = new JsonObject();
                data.add("out_trade_no", order.get("out_trade_no"));
                return answer(200, "ok", data);
            }
            case "order/list": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : me.getAsJsonArray("orders")) rows.add(orderRow(ex, e.getAsJsonObject(), token));
                return answer(200, "ok", list(page(rows, page, PAGE)));
            }
            case "order/quick":
                return answer(200, "ok", list(page(me.getAsJsonArray("quick"), page, PAGE)));
            case "coupon/usable":
            case "coupon/used":
            case "coupon/expired": {
                int status = route.endsWith("usable") ? 1 : route.endsWith("used") ? 2 : 3;
                JsonArray found = new JsonArray();
                for (JsonElement c : me.getAsJsonArray("coupons")) if (c.getAsJsonObject().get("status").getAsInt() == status) found.add(c);
                return answer(200, "ok", list(page(found, page, PAGE)));
            }
            case "room/create": {
                JsonObject t = teacher(p.get("answer_uid"));
                if (t == null) return answer(404, "老师不存在", null);
                JsonObject data = new JsonObject();
                data.add("room_id", room(me, t).get("room_id"));
                data.addProperty("from_uid", uid);
                return answer(200, "ok", data);
            }
            case "room/delete": {
                String roomId = p.getOrDefault("room_id", "");
                JsonArray orders = me.getAsJsonArray("orders");
                for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).getAsJsonObject().get("room_id").getAsString().equals(roomId)) orders.remove(i);
                return answer(200, "ok", new JsonArray());
            }
            case "room/top":
            case "room/clear": {
                for (JsonElement e : me.getAsJsonArray("rooms")) {
                    JsonObject r = e.getAsJsonObject();
                    if (!r.get("room_id").getAsString().equals(p.getOrDefault("room_id", ""))) continue;
                    if (route.equals("room/top")) r.addProperty("is_top", Integer.parseInt(p.getOrDefault("is_top", "0")));
                    else {
                        r.addProperty("last", "");
                        ChatSocketServer.clear(r.get("room_id").getAsString());
                    }
                    return answer(200, "ok", new JsonArray());
                }
                return answer(404, "房间不存在", null);
            }
            case "room/records": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : me.getAsJsonArray("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    // a service's record: its orders paid, in service or finished
                    if (!o.getAsJsonObject("user").get("uid").getAsString().equals(p.getOrDefault("id", "")) || state(o) == 0) continue;
                    JsonObject row = orderRow(ex, o, token);
                    row.addProperty("is_working", state(o) == 1);
                    rows.add(row);
                }
                return answer(200, "ok", list(page(rows, page, PAGE)));
            }
            case "message/list": {
                JsonArray rows = new JsonArray();
                List<JsonObject> rooms = new ArrayList<>();
                for (JsonElement e : me.getAsJsonArray("rooms")) rooms.add(e.getAsJsonObject());
                // pinned rooms first, then the latest message first
                rooms.sort((a, b) -> a.get("is_top").getAsInt() != b.get("is_top").getAsInt() ? b.get("is_top").getAsInt() - a.get("is_top").getAsInt()
                        : Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
                for (JsonObject r : rooms) {
                    JsonObject row = new JsonObject();
                    row.add("title", r.get("nickname"));
                    row.add("icon", r.get("avatar"));
                    row.add("text", r.get("last"));
                    row.add("create_time", r.get("time"));
                    row.add("is_top", r.get("is_top"));
                    row.addProperty("interactive_type", 0);
                    row.add("notice", r.get("unread"));
                    JsonObject data = new JsonObject();
                    data.add("uid", r.get("teacher_uid"));
                    JsonObject action = new JsonObject();
                    action.add("data", data);
                    row.add("actioncontent", action);
                    rows.add(row);
                }
                return answer(200, "ok", list(page(rows, page, PAGE)));
            }
            case "reward/list": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : catalogue.getAsJsonArray("rewards")) {
                    JsonObject row = new JsonObject();
                    row.add("coin", e);
                    rows.add(row);
                }
                return answer(200, "ok", list(rows));
            }
            case "reward/create": {
                if (teacher(p.getOrDefault("teacher_uid", "")) == null) return answer(404, "老师不存在", null);
                JsonObject order = new JsonObject();
                order.addProperty("out_trade_no", "w" + System.nanoTime());
                order.addProperty("teacher_uid", p.get("teacher_uid"));
                order.addProperty("amount", p.get("amount"));
                order.addProperty("made", System.nanoTime());
                order.addProperty("status", 0);
                me.getAsJsonArray("rewards").add(order);
                JsonObject data = new JsonObject();
                data.add("out_trade_no", order.get("out_trade_no"));
                return answer(200, "ok", data);
            }
            case "upload/image": {
                String file = p.getOrDefault("Filedata", "");
                java.awt.image.BufferedImage image = files.containsKey(file) ? ImageIO.read(new ByteArrayInputStream(files.get(file))) : null;
                if (image == null) return answer(400, "不是图片", null);
                JsonObject data = new JsonObject();
                data.addProperty("image_id", file);
                data.addProperty("image_url", base(ex) + file);
                data.addProperty("thumb_url", base(ex) + file);
                data.addProperty("thumb_width", image.getWidth());
                data.addProperty("thumb_height", image.getHeight());
                return answer(200, "ok", data);
            }
            case "upload/voice": {
                String file = p.getOrDefault("voice", "");
                if (!files.containsKey(file)) return answer(400, "没有语音", null);
                JsonObject media = new JsonObject(), msg = new JsonObject(), data = new JsonObject();
                media.addProperty("media_src", base(ex) + file);
                media.addProperty("media_time", Math.max(1, Integer.parseInt(p.getOrDefault("duration", "0")) / 1000));
                msg.addProperty("msg_type", 3);
                msg.add("media", media);
                ChatSocketServer.post(p.getOrDefault("room_id", ""), uid, "voice_complete", msg);
                data.add("url", media.get("media_src"));
                return answer(200, "ok", data);
            }
            case "message/system":
                return answer(200, "ok", list(page(me.getAsJsonArray("system"), page, PAGE)));
            default:
                return answer(404, "no route " + route, null);
        }
    }

    /** A room's info for its member: the teacher as the room's other user, the pin state */
    static synchronized JsonObject roomInfo(String roomId, String uid) {
        JsonObject info = new JsonObject();
        info.addProperty("room_id", roomId);
        info.addProperty("status", 1);
        JsonObject from = new JsonObject();
        from.addProperty("uid", uid);
        from.addProperty("type", 1);
        info.add("from_user", from);
        JsonArray to = new JsonArray();
        for (JsonObject u : users.values()) {
            for (JsonElement e : u.getAsJsonArray("rooms")) {
                JsonObject r = e.getAsJsonObject();
                if (!r.get("room_id").getAsString().equals(roomId)) continue;
                JsonObject t = teacher(r.get("teacher_uid").getAsString()), user = new JsonObject();
                user.add("id", t.get("uid"));
                user.add("uid", t.get("uid"));
                for (String k : new String[]{"nickname", "avatar", "job_title", "score", "answers"}) user.add(k, t.get(k));
                user.addProperty("type", 2);
                user.add("selling_hours", t.get("work_year"));
                to.add(user);
                info.add("is_top", r.get("is_top"));
            }
        }
        info.add("to_users", to);
        return info;
    }

    /**
     * Marks an order or a reward order paid (only a test calls this: the payment stand-ins answer
     * unpaid) and tells the room: a paid service starts its time and its notice, a reward its notice.
     */
    public static synchronized void pay(String outTradeNo) {
        for (Map.Entry<String, JsonObject> u : users.entrySet()) {
            for (String kind : new String[]{"orders", "rewards"}) {
                for (JsonElement e : u.getValue().getAsJsonArray(kind)) {
                    JsonObject o = e.getAsJsonObject(), msg = new JsonObject();
                    if (!o.get("out_trade_no").getAsString().equals(outTradeNo)) continue;
                    o.addProperty("status", 1);
                    o.addProperty("pay_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                    if (kind.equals("rewards")) {
                        msg.addProperty("msg_type", 7);
                        msg.add("reward_amount", o.get("amount"));
                        ChatSocketServer.post(room(u.getValue(), teacher(o.get("teacher_uid").getAsString())).get("room_id").getAsString(), u.getKey(), "msg", msg);
                        return;
                    }
                    String teacherUid = o.getAsJsonObject("user").get("uid").getAsString(), roomId = o.get("room_id").getAsString();
                    int seconds = service(teacherUid, o.get("service_id").getAsString()).get("minutes").getAsInt() * 60;
                    o.addProperty("service_hour", seconds);
                    o.addProperty("service_end_at", System.currentTimeMillis() / 1000 + seconds);
                    JsonObject order = new JsonObject();
                    order.addProperty("text", "已支付「" + o.get("service_name").getAsString() + "」，服务开始");
                    for (String k : new String[]{"pay_time", "service_name", "room_id"}) order.add(k, o.get(k));
                    order.addProperty("from_uid", u.getKey());
                    order.add("nickname", u.getValue().getAsJsonObject("profile").get("nickname"));
                    msg.addProperty("msg_type", 4);
                    msg.add("order", order);
                    ChatSocketServer.post(roomId, u.getKey(), "msg", msg);
                    ChatSocketServer.serviceInfo(roomId);
                    return;
                }
            }
        }
    }

    /**
     * A message stored in the room: the room's row takes it as its last message (a tip's words without
     * their link marks, a card's service) and its time, and counts it unread for its owner unless the
     * owner sent it or has the room open (present).
     */
    static synchronized void stored(String roomId, JsonObject msg, Set<String> present) {
        String from = msg.getAsJsonObject("from_user").get("uid").getAsString();
        for (Map.Entry<String, JsonObject> u : users.entrySet()) {
            for (JsonElement e : u.getValue().getAsJsonArray("rooms")) {
                JsonObject r = e.getAsJsonObject();
                if (!r.get("room_id").getAsString().equals(roomId)) continue;
                r.addProperty("last", msg.has("text") ? msg.getAsJsonObject("text").get("content").getAsString()
                        : msg.has("tip") ? msg.getAsJsonObject("tip").get("content").getAsString().replace("#", "")
                        : msg.has("service") ? "[推荐服务] " + msg.getAsJsonObject("service").get("name").getAsString()
                        : msg.has("order") ? msg.getAsJsonObject("order").get("text").getAsString()
                        : msg.has("reward_amount") ? "[打赏]" : msg.has("media") ? "[语音]" : "[图片]");
                r.add("time", msg.get("create_time"));
                if (!from.equals(u.getKey()) && !present.contains(u.getKey())) r.addProperty("unread", r.get("unread").getAsInt() + 1);
            }
        }
    }

    /** The member opened the room: its messages are read */
    static synchronized void opened(String roomId, String uid) {
        if (!users.containsKey(uid)) return;
        for (JsonElement e : users.get(uid).getAsJsonArray("rooms")) {
            if (e.getAsJsonObject().get("room_id").getAsString().equals(roomId)) e.getAsJsonObject().addProperty("unread", 0);
        }
    }

    /** 0 awaiting payment, 1 in service, 2 finished (a paid reward too) */
    private static int state(JsonObject order) {
        if (order.get("status").getAsInt() == 0) return 0;
        if (!order.has("service_end_at")) return 2;
        return order.get("service_end_at").getAsLong() > System.currentTimeMillis() / 1000 ? 1 : 2;
    }

    /** An order as the lists show it: its state now, its service's end and length, its page on the stand-in */
    private static JsonObject orderRow(HttpExchange ex, JsonObject order, String token) {
        JsonObject row = order.deepCopy();
        row.addProperty("status", state(order));
        row.addProperty("service_over", order.has("service_end_at") ? order.get("service_end_at").getAsLong() : 0);
        if (!row.has("service_hour")) row.addProperty("service_hour", 0);
        row.addProperty("h5_url", base(ex) + "pay?no=" + order.get("out_trade_no").getAsString() + "&token=" + token);
        return row;
    }

    /**
     * The cashier page, for the user whose token it carries: GET shows the order or reward numbered
     * "no", else the one awaiting payment made last (number, service or teacher rewarded, amount,
     * state); POST pays it through the payment channel, which answers unpaid, so it stays awaiting
     * payment.
     */
    private static void page(HttpExchange ex) throws IOException {
        int code = 200;
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>");
        synchronized (MelterioRoutes.class) {
            Map<String, String> p = params(ex);
            String token = p.getOrDefault("token", String.valueOf(ex.getRequestHeaders().getFirst("YQW-Token")));
            String uid = uidByToken.getOrDefault(token, "");
            JsonObject order = null;
            for (String kind : new String[]{"orders", "rewards"}) {
                for (JsonElement e : uid.isEmpty() ? new JsonArray() : user(uid).getAsJsonArray(kind)) {
                    JsonObject o = e.getAsJsonObject();
                    if (p.containsKey("no") ? o.get("out_trade_no").getAsString().equals(p.get("no"))
                            : state(o) == 0 && (order == null || o.get("made").getAsLong() > order.get("made").getAsLong())) order = o;
                }
            }
            if (uid.isEmpty() || order == null) {
                code = uid.isEmpty() ? 401 : 404;
                html.append(uid.isEmpty() ? "<p>请先登录</p>" : p.containsKey("no") ? "<p>订单不存在</p>" : "<p>没有待支付的订单</p>");
            } else {
                String[] states = {"待支付", "服务中", "已完成"};
                boolean reward = order.has("amount");
                html.append("<p>订单号：").append(order.get("out_trade_no").getAsString())
                        .append(reward ? "</p><p>打赏：" + teacher(order.get("teacher_uid").getAsString()).get("nickname").getAsString() : "</p><p>服务：" + order.get("service_name").getAsString())
                        .append("</p><p>金额：¥").append(String.format(java.util.Locale.ROOT, "%.2f", order.get(reward ? "amount" : "final_price").getAsDouble()))
                        .append("</p><p>状态：").append(states[state(order)]).append("</p>");
                if (ex.getRequestMethod().equals("POST")) html.append("<p>支付未完成，订单仍待支付</p>");
                if (state(order) == 0) {
                    html.append("<form method=\"post\"><input type=\"hidden\" name=\"no\" value=\"").append(order.get("out_trade_no").getAsString())
                            .append("\"><input type=\"hidden\" name=\"token\" value=\"").append(token).append("\"><button>确认支付</button></form>");
                }
            }
        }
        byte[] bytes = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The room's paid services still running, the one ending last first; null when none runs */
    static synchronized JsonObject serviceInfo(String roomId) {
        JsonObject info = null;
        JsonArray list = new JsonArray();
        for (JsonObject u : users.values()) {
            for (JsonElement e : u.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject(), s = new JsonObject();
                if (!o.get("room_id").getAsString().equals(roomId) || !o.has("service_end_at")
                        || o.get("service_end_at").getAsLong() <= System.currentTimeMillis() / 1000) continue;
                s.add("id", o.get("out_trade_no"));
                for (String k : new String[]{"room_id", "service_id", "service_name"}) s.add(k, o.get(k));
                s.add("service_intro", service(o.getAsJsonObject("user").get("uid").getAsString(), o.get("service_id").getAsString()).get("intro"));
                list.add(s);
                if (info == null || info.get("service_end_at").getAsLong() < o.get("service_end_at").getAsLong()) {
                    info = new JsonObject();
                    info.add("last_service", s);
                    info.add("service_end_at", o.get("service_end_at"));
                }
            }
        }
        if (info != null) info.add("service_list", list);
        return info;
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + PATH;
    }

    /** The user's room with the teacher, made on first use */
    private static JsonObject room(JsonObject me, JsonObject teacher) {
        for (JsonElement e : me.getAsJsonArray("rooms")) {
            if (e.getAsJsonObject().get("teacher_uid").equals(teacher.get("uid"))) return e.getAsJsonObject();
        }
        JsonObject r = new JsonObject();
        r.addProperty("room_id", "r" + System.nanoTime());
        r.add("teacher_uid", teacher.get("uid"));
        r.add("nickname", teacher.get("nickname"));
        r.add("avatar", teacher.get("avatar"));
        r.addProperty("last", "");
        r.addProperty("time", System.currentTimeMillis() / 1000);
        r.addProperty("is_top", 0);
        r.addProperty("unread", 0);
        me.getAsJsonArray("rooms").add(r);
        return r;
    }

    private static JsonObject teacher(String uid) {
        for (JsonElement e : catalogue.getAsJsonArray("teachers")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject service(String teacherId, String serviceId) {
        JsonObject t = teacher(teacherId);
        if (t == null) return null;
        for (JsonElement e : t.getAsJsonArray("services")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(serviceId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("list", items);
        return o;
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        byte[] raw = ex.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        Map<String, String> p = new HashMap<>();
        List<String> pairs = new ArrayList<>();
        if (query != null) pairs.add(query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) pairs.add(body);
        if (type != null && type.startsWith("multipart/form-data")) {
            // a file part is kept under file/<n>-<its name>, its field then holding that path
            for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
                if (head < 0 || !m.find() || m.start() > head) continue;
                byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (m.group(3) == null) {
                    p.put(m.group(1), new String(value, StandardCharsets.UTF_8));
                } else {
                    String name = "file/" + files.size() + "-" + m.group(3).replaceAll("[^\\w.]", "_");
                    files.put(name, value);
                    p.put(m.group(1), name);
                }
            }
        }
        for (String s : pairs) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static void reply(HttpExchange ex, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
