/*
 * Stand-in for the bounty community's question server (paths of api.ApiConfig, api.BountyApi and
 * the question/message paths of api.ApiUrls, under /community): categories and packages come from
 * seed/community.json, and so do other users' questions (their askers' archives, answers by seeded
 * teacher accounts), published and paid on start as the app's are; archives (records), images,
 * questions, answers, replies, likes, collections, unlocks, accepts and messages (each to its
 * question's asker) live in memory; an archive is kept for the user_id it names, with its birth time
 * as the asker card shows it. The caller is the account of its login token (LoginRoutes): its
 * likes, collections and unlocks are its own, its questions, collections and answers are listed under
 * /community/my, and a call that changes anything needs one. A question's answer_status is 1 to a
 * caller that unlocked its answers, 2 to one that answered it (both see every answer), else 0. A
 * question is public only once its coins are spent (onCoinsSpent, called by the coin server's rules
 * or a test); until then only its asker reaches it. Other users (teachers) also answer through answer().
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class QuestionRoutes {

    private static final Gson GSON = new Gson();
    private static JsonObject seed;
    private static final Map<String, Map<String, Object>> RECORDS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> QUESTIONS = new LinkedHashMap<>();
    private static final List<Map<String, Object>> COMMENTS = new ArrayList<>();
    private static final List<Map<String, Object>> MESSAGES = new ArrayList<>();
    /** "account/comment id", "account/question id": what each account liked, collected, unlocked. */
    private static final Set<String> LIKES = ConcurrentHashMap.newKeySet();
    private static final Set<String> COLLECTS = ConcurrentHashMap.newKeySet();
    private static final Set<String> UNLOCKS = ConcurrentHashMap.newKeySet();
    private static final Set<String> CHANGES = Set.of("/question/publish", "/comment", "/comment/like", "/comment/accept",
            "/question/collect", "/question/unlock", "/messages/read", "/question/noreply/cancel");
    private static int nextId = 1;

    private QuestionRoutes() {
    }

    static void register(HttpServer server) throws IOException {
        try (Reader reader = new FileReader("stubs/standin/seed/community.json")) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (var a : seed.getAsJsonArray("askers")) {
            Map<String, String> f = new HashMap<>();
            for (String key : a.getAsJsonObject().keySet()) f.put(key, a.getAsJsonObject().get(key).getAsString());
            record(f);
        }
        JsonObject teachers = seed.getAsJsonObject("teachers");
        for (var e : seed.getAsJsonArray("questions")) {
            JsonObject s = e.getAsJsonObject();
            String asker = s.get("user_id").getAsString();
            Map<String, String> f = Map.of("content", s.get("content").getAsString(), "category_id", s.get("category_id").getAsString(),
                    "package_id", "1", "record_id", String.valueOf(archive(asker).get("id")), "access", "public");
            String askId = String.valueOf(((Map<?, ?>) publish(f, asker)).get("ask_id"));
            onCoinsSpent(askId);
            for (var a : s.getAsJsonArray("answers")) {
                String by = a.getAsJsonObject().get("by").getAsString();
                answer(askId, by, teachers.get(by).getAsString(), a.getAsJsonObject().get("content").getAsString());
            }
        }
        server.createContext("/community/", ex -> {
            try {
                handle(ex);
            } catch (RuntimeException e) {
                reply(ex, 500, Map.of("code", "500", "msg", String.valueOf(e)));
            }
        });
    }

    /** The coins of a question's package were spent: it is published. */
    public static synchronized void onCoinsSpent(String askId) {
        Map<String, Object> q = QUESTIONS.get(askId);
        if (q != null) q.put("paid", true);
    }

    /** Another user (a teacher) answers a question; the asker gets a message. Returns the answer's id. */
    public static synchronized String answer(String askId, String userId, String nickname, String content) {
        Map<String, Object> q = QUESTIONS.get(askId);
        Map<String, Object> c = comment(q, userId, nickname, "0", content);
        message(q, "有大师回答了您的问题", content);
        return (String) c.get("comment_id");
    }

    /** The user who wrote an answer, or "". */
    public static synchronized String answerer(String commentId) {
        for (Map<String, Object> c : COMMENTS) if (commentId.equals(c.get("id"))) return String.valueOf(c.get("user_id"));
        return "";
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String user = LoginRoutes.accountOf(auth == null ? "" : auth.replace("Bearer ", ""));
        String path = ex.getRequestURI().getPath().substring("/community".length());
        if (user.isEmpty() && CHANGES.contains(path)) {
            reply(ex, 401, Map.of("code", "401", "msg", "请先登录"));
            return;
        }
        if (path.startsWith("/images/")) {
            byte[] img = IMAGES.get(path.substring(8));
            ex.sendResponseHeaders(img == null ? 404 : 200, img == null ? -1 : img.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (img != null) out.write(img);
            }
            return;
        }
        if (path.startsWith("/question/detail/")) {
            Map<String, Object> q = reach(path.substring("/question/detail/".length()), user);
            if (q == null) {
                reply(ex, 404, Map.of("code", "404", "msg", "问题不存在"));
                return;
            }
            Map<String, Object> ask = new HashMap<>(q);
            ask.put("is_collect", COLLECTS.contains(user + "/" + q.get("id")) ? 1 : 0);
            boolean answered = false;
            for (Map<String, Object> c : COMMENTS) {
                answered |= c.get("ask_id").equals(q.get("id")) && "0".equals(c.get("root_comment_id")) && user.equals(c.get("user_id"));
            }
            ask.put("answer_status", UNLOCKS.contains(user + "/" + q.get("id")) ? 1 : answered ? 2 : 0);
            List<Object> latest = new ArrayList<>();
            for (Map<String, Object> c : COMMENTS) {
                if (c.get("ask_id").equals(q.get("id")) && "0".equals(c.get("root_comment_id")) && latest.size() < 5) {
                    latest.add(Map.of("id", c.get("id"), "user_id", c.get("user_id"), "avatar", "", "nickname", c.get("nickname")));
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("ask", ask);
            data.put("record", RECORDS.get(q.get("record_id")));
            data.put("latest_comments", latest);
            ok(ex, data);
            return;
        }
        Object data;
        switch (path) {
            case "/question/categories":
                data = seed.get("categories");
                break;
            case "/packages":
                data = seed.get("packages");
                break;
            case "/records":
                data = record(f);
                break;
            case "/upload/image": {
                String id = String.valueOf(nextId++);
                // The raw request body is kept whole as the image bytes, part boundaries and part
                // headers included, rather than only the file part that a multipart upload
                // carries.
                IMAGES.put(id, f.getOrDefault("_body", "").getBytes(StandardCharsets.ISO_8859_1));
                data = Map.of("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/community/images/" + id);
                break;
            }
            case "/question/publish":
                data = publish(f, user);
                break;
            case "/questions":
                data = questions(f, user);
                break;
            case "/comments": {
                if (reach(f.get("ask_id"), user) == null) {
                    data = null;
                    break;
                }
                List<Object> list = new ArrayList<>();
                String root = f.getOrDefault("comment_id", "0");
                for (Map<String, Object> c : COMMENTS) {
                    if (c.get("ask_id").equals(f.get("ask_id")) && c.get("root_comment_id").equals(root)) list.add(view(c, user));
                }
                data = Map.of("list", list);
                break;
            }
            case "/comment": {
                Map<String, Object> q = reach(f.get("ask_id"), user);
                Map<String, Object> r = archive(user);
                String name = r != null ? (String) r.get("name") : LoginRoutes.nicknameOf(user);
                data = q == null ? null : comment(q, user, name == null || name.isEmpty() ? "用户" + user : name, f.getOrDefault("comment_id", "0"),
                        URLDecoder.decode(f.get("content"), "UTF-8"));
                break;
            }
            case "/comment/like": {
                String key = user + "/" + f.get("comment_id");
                if (reach(f.get("ask_id"), user) == null) data = null;
                else {
                    if (!LIKES.remove(key)) LIKES.add(key);
                    data = Map.of("comment_id", f.get("comment_id"));
                }
                break;
            }
            case "/comment/accept":
                data = accept(f.get("comment_id"), user);
                break;
            case "/question/collect": {
                String key = user + "/" + f.get("ask_id");
                if (reach(f.get("ask_id"), user) == null) data = null;
                else {
                    if (!COLLECTS.remove(key)) COLLECTS.add(key);
                    data = Map.of("comment_id", "");
                }
                break;
            }
            case "/question/unlock":
                if (reach(f.get("ask_id"), user) == null) data = null;
                else {
                    UNLOCKS.add(user + "/" + f.get("ask_id"));
                    data = Map.of("comment_id", "");
                }
                break;
            case "/my/questions":
            case "/my/collections":
            case "/my/replies":
                data = mine(path, f, user);
                break;
            case "/messages": {
                int page = Integer.parseInt(f.getOrDefault("page", "1")), size = Integer.parseInt(f.getOrDefault("size", "10"));
                List<Map<String, Object>> mine = new ArrayList<>();
                for (int i = MESSAGES.size() - 1; i >= 0; i--) if (user.equals(MESSAGES.get(i).get("user_id"))) mine.add(MESSAGES.get(i));
                data = Map.of("list", mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size)), "pager", pager(mine.size(), page, size));
                break;
            }
            case "/messages/read": {
                for (Map<String, Object> m : MESSAGES) {
                    if (user.equals(m.get("user_id")) && ("1".equals(f.get("is_all")) || m.get("id").equals(f.get("ask_message_id")))) m.put("is_read", 1);
                }
                data = "ok";
                break;
            }
            case "/messages/unread": {
                int count = 0;
                for (Map<String, Object> m : MESSAGES) if ((int) m.get("is_read") == 0 && user.equals(m.get("user_id"))) count++;
                data = Map.of("count", count);
                break;
            }
            case "/question/noreply": {
                Object found = null;
                for (Map<String, Object> q : QUESTIONS.values()) {
                    if (Boolean.TRUE.equals(q.get("paid")) && user.equals(q.get("user_id")) && (int) q.get("comment_number") == 0
                            && !Boolean.TRUE.equals(q.get("noreply_seen"))) found = Map.of("ask_id", q.get("id"));
                }
                data = found == null ? Map.of() : found;
                break;
            }
            case "/question/noreply/cancel":
                for (Map<String, Object> q : QUESTIONS.values()) if (user.equals(q.get("user_id"))) q.put("noreply_seen", true);
                data = "ok";
                break;
            default:
                data = null;
        }
        if (data == null) reply(ex, 404, Map.of("code", "404", "msg", "not found"));
        else ok(ex, data);
    }

    /** An archive (record) of a user, its birth time (yyyyMMddHHmmss) also as the asker card shows it: solar and lunar. */
    private static Map<String, Object> record(Map<String, String> f) {
        String id = String.valueOf(nextId++), b = f.get("birthday");
        Map<String, Object> r = new HashMap<>(f);
        r.put("id", id);
        r.put("avatar", "");
        r.put("solar_date", b.substring(0, 4) + "年" + b.substring(4, 6) + "月" + b.substring(6, 8) + "日 " + b.substring(8, 10) + ":" + b.substring(10, 12));
        Lunar lunar = Solar.fromYmdHms(Integer.parseInt(b.substring(0, 4)), Integer.parseInt(b.substring(4, 6)), Integer.parseInt(b.substring(6, 8)),
                Integer.parseInt(b.substring(8, 10)), Integer.parseInt(b.substring(10, 12)), 0).getLunar();
        r.put("lunar_date", lunar.getYearInChinese() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() + " " + lunar.getTimeZhi() + "时");
        RECORDS.put(id, r);
        return r;
    }

    /** The latest archive of a user, or null. */
    private static Map<String, Object> archive(String user) {
        Map<String, Object> last = null;
        for (Map<String, Object> r : RECORDS.values()) {
            if (user.equals(r.get("user_id")) && (last == null || Integer.parseInt((String) r.get("id")) > Integer.parseInt((String) last.get("id")))) last = r;
        }
        return last;
    }

    /** The question if the user may reach it: the asker always, others once it is paid and public. */
    private static Map<String, Object> reach(String askId, String user) {
        Map<String, Object> q = QUESTIONS.get(askId);
        if (q == null || user.equals(q.get("user_id"))) return q;
        return Boolean.TRUE.equals(q.get("paid")) && !"private".equals(q.get("access")) ? q : null;
    }

    private static Object publish(Map<String, String> f, String user) {
        JsonObject pack = null;
        for (var p : seed.getAsJsonArray("packages")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(f.get("package_id"))) pack = p.getAsJsonObject();
        }
        Map<String, Object> record = RECORDS.get(f.getOrDefault("record_id", ""));
        Map<String, Object> before = QUESTIONS.get(f.getOrDefault("ask_id", ""));
        if (pack == null || record == null || !user.equals(record.get("user_id")) || before != null && !user.equals(before.get("user_id"))) return null;
        String id = f.containsKey("ask_id") ? f.get("ask_id") : String.valueOf(nextId++);
        Map<String, Object> q = QUESTIONS.computeIfAbsent(id, k -> new HashMap<>());
        String category = f.get("category_id");
        for (var c : seed.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(category)) q.put("category_name", c.getAsJsonObject().get("name").getAsString());
        }
        List<Map<String, Object>> images = new ArrayList<>();
        if (f.containsKey("images")) {
            List<Map<String, String>> urls = GSON.fromJson(f.get("images"), new TypeToken<List<Map<String, String>>>() { }.getType());
            for (int i = 0; i < urls.size(); i++) images.add(Map.of("id", String.valueOf(i + 1), "image", urls.get(i).get("url"), "sort", i));
        }
        q.putAll(Map.of("id", id, "user_id", record.get("user_id"), "category_id", category, "record_id", record.get("id"),
                "content", f.getOrDefault("content", ""), "status", 1, "access", f.getOrDefault("access", "public"),
                "coin", pack.get("coin").getAsString(), "images", images, "min_word_number", 10));
        q.putIfAbsent("players_number", 0);
        q.putIfAbsent("comment_number", 0);
        q.putIfAbsent("paid", false);
        q.put("is_top", pack.get("top_duration").getAsInt() > 0 ? "1" : "0");
        q.put("nickname", record.get("name"));
        q.put("avatar", "");
        q.put("category_cover_image", "");
        q.put("created_at", now());
        return Map.of("ask_id", Integer.parseInt(id));
    }

    private static Object questions(Map<String, String> f, String user) {
        int page = Integer.parseInt(f.getOrDefault("page", "1")), size = Integer.parseInt(f.getOrDefault("size", "10"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> q : QUESTIONS.values()) {
            if (!Boolean.TRUE.equals(q.get("paid")) || reach((String) q.get("id"), user) == null) continue;
            if (!"0".equals(f.getOrDefault("category_id", "0")) && !q.get("category_id").equals(f.get("category_id"))) continue;
            if ("1".equals(f.get("status")) && (int) q.get("status") != 1) continue;
            Map<String, Object> item = new HashMap<>(q);
            item.put("status", String.valueOf(q.get("status")));
            list.add(0, item);
        }
        return Map.of("list", list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size)), "pager", pager(list.size(), page, size));
    }

    /** The user's published questions, collected questions, or answers (one row each, under its question). */
    private static Object mine(String path, Map<String, String> f, String user) {
        int page = Integer.parseInt(f.getOrDefault("page", "1")), size = Integer.parseInt(f.getOrDefault("size", "10"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (path.equals("/my/replies")) {
            for (Map<String, Object> c : COMMENTS) if (user.equals(c.get("user_id"))) list.add(0, row(QUESTIONS.get(c.get("ask_id")), c.get("id")));
        } else {
            for (Map<String, Object> q : QUESTIONS.values()) {
                boolean mine = path.equals("/my/questions") ? Boolean.TRUE.equals(q.get("paid")) && user.equals(q.get("user_id"))
                        : COLLECTS.contains(user + "/" + q.get("id")) && reach((String) q.get("id"), user) != null;
                if (mine) list.add(0, row(q, q.get("id")));
            }
        }
        return Map.of("list", list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size)), "pager", pager(list.size(), page, size));
    }

    private static Map<String, Object> row(Map<String, Object> q, Object id) {
        return Map.of("id", id, "ask_id", q.get("id"), "record_id", q.get("record_id"), "content", q.get("content"), "comment_number", q.get("comment_number"),
                "category_id", q.get("category_id"), "coin", q.get("coin"), "status", q.get("status"), "record", RECORDS.get(q.get("record_id")));
    }

    private static Map<String, Object> comment(Map<String, Object> q, String userId, String nickname, String commentId, String content) {
        Map<String, Object> c = new HashMap<>();
        Map<String, Object> target = null;
        for (Map<String, Object> o : COMMENTS) if (o.get("id").equals(commentId)) target = o;
        String root = target == null ? "0" : "0".equals(target.get("root_comment_id")) ? commentId : (String) target.get("root_comment_id");
        c.put("id", String.valueOf(nextId++));
        c.put("ask_id", q.get("id"));
        c.put("user_id", userId);
        c.put("nickname", nickname);
        c.put("root_comment_id", root);
        c.put("parent_comment_id", commentId);
        c.put("content", content);
        c.put("is_accept", 0);
        c.put("accept_type", 0);
        c.put("created_at", now());
        if (target != null) {
            c.put("reply_to", target);
            for (Map<String, Object> o : COMMENTS) if (o.get("id").equals(root)) o.put("root_comment_count", (int) o.getOrDefault("root_comment_count", 0) + 1);
        } else {
            q.put("comment_number", (int) q.get("comment_number") + 1);
            q.put("players_number", (int) q.get("players_number") + 1);
        }
        COMMENTS.add(c);
        return Map.of("comment_id", c.get("id"));
    }

    private static Object accept(String commentId, String user) {
        for (Map<String, Object> c : COMMENTS) {
            if (c.get("id").equals(commentId)) {
                Map<String, Object> q = QUESTIONS.get(c.get("ask_id"));
                if (!user.equals(q.get("user_id"))) return null;
                c.put("is_accept", 1);
                c.put("accept_type", 1);
                q.put("status", 3);
                return Map.of("comment_id", commentId);
            }
        }
        return null;
    }

    /** A comment as the calling user sees it: flags and buttons worked out from who asks. */
    private static Map<String, Object> view(Map<String, Object> c, String user) {
        Map<String, Object> q = QUESTIONS.get(c.get("ask_id"));
        boolean asker = user.equals(q.get("user_id"));
        boolean root = "0".equals(c.get("root_comment_id"));
        Map<String, Object> v = new HashMap<>(c);
        v.remove("reply_to");
        v.put("avatar", "");
        v.putIfAbsent("root_comment_count", 0);
        int likes = 0;
        for (String l : LIKES) if (l.endsWith("/" + c.get("id"))) likes++;
        v.put("like", likes);
        v.put("is_like", LIKES.contains(user + "/" + c.get("id")) ? 1 : 0);
        v.put("is_asker", q.get("user_id").equals(c.get("user_id")) ? 1 : 0);
        Map<String, Object> to = (Map<String, Object>) c.get("reply_to");
        v.put("is_reply", to != null && !"0".equals(to.get("root_comment_id")) ? 1 : 0);
        if (to != null) v.put("reply", Map.of("user_id", to.get("user_id"), "nickname", to.get("nickname"), "avatar", "",
                "is_asker", q.get("user_id").equals(to.get("user_id")) ? 1 : 0));
        boolean mine = user.equals(c.get("user_id"));
        v.put("is_allow_accept", asker && root && !mine ? 1 : 0);
        v.put("accept_button", asker && root && !mine && (int) q.get("status") != 3 ? "open" : "close");
        v.put("reward_button", asker && root && !mine ? "open" : "close");
        v.put("reply_button", !mine ? "open" : "close");
        return v;
    }

    private static void message(Map<String, Object> q, String title, String content) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", String.valueOf(nextId++));
        m.put("user_id", q.get("user_id"));
        m.put("title", title);
        m.put("avatar", "");
        m.put("is_read", 0);
        m.put("content", content);
        m.put("created_at", now());
        m.put("type", 1);
        m.put("ask", Map.of("id", q.get("id"), "record_id", q.get("record_id"), "content", q.get("content"),
                "category_id", q.get("category_id"), "category_name", q.getOrDefault("category_name", ""), "category_cover_image", ""));
        MESSAGES.add(m);
    }

    private static Map<String, Object> pager(int total, int page, int size) {
        int pages = Math.max(1, (total + size - 1) / size);
        Map<String, Object> p = new HashMap<>();
        p.put("total_count", total);
        p.put("page_size", size);
        p.put("total_page", pages);
        p.put("first_page", 1);
        p.put("prev_page", Math.max(1, page - 1));
        p.put("next_page", Math.min(pages, page + 1));
        p.put("last_page", pages);
        p.put("current_page", page);
        return p;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = type != null && type.startsWith("multipart/") ? "" : new String(raw, StandardCharsets.UTF_8);
        Map<String, String> f = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        if (body.isEmpty()) f.put("_body", new String(raw, StandardCharsets.ISO_8859_1));
        return f;
    }

    private static void ok(HttpExchange ex, Object data) throws IOException {
        Map<String, Object> body = new HashMap<>();
        body.put("code", "200");
        body.put("msg", "成功");
        body.put("data", data);
        reply(ex, 200, body);
    }

    private static void reply(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
