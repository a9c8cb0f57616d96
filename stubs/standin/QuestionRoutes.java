/*
 * Stand-in for the bounty community's question server (paths of api.ApiConfig, api.BountyApi and
 * the question/message paths of api.ApiUrls, under /community): categories and packages come from
 * seed/community.json; archives (records), images, questions, answers, replies, likes, collections,
 * accepts and messages (each to its question's asker) live in memory; the app user's own questions, collections and answers are listed
 * under /community/my. A question shows in the square only once its coins are spent
 * (onCoinsSpent, called by the coin server's rules or a test). The app is one user: the one whose
 * archive it last saved; other users (teachers) answer through answer().
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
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
    private static final Set<String> LIKES = ConcurrentHashMap.newKeySet();
    private static final Set<String> COLLECTS = ConcurrentHashMap.newKeySet();
    private static String appUser = "";
    private static int nextId = 1;

    private QuestionRoutes() {
    }

    static void register(HttpServer server) throws IOException {
        try (Reader reader = new FileReader("stubs/standin/seed/community.json")) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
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
        for (Map<String, Object> c : COMMENTS) if (commentId.equals(String.valueOf(c.get("comment_id")))) return String.valueOf(c.get("user_id"));
        return "";
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String path = ex.getRequestURI().getPath().substring("/community".length());
        if (path.startsWith("/images/")) {
            byte[] img = IMAGES.get(path.substring(8));
            ex.sendResponseHeaders(img == null ? 404 : 200, img == null ? -1 : img.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (img != null) out.write(img);
            }
            return;
        }
        if (path.startsWith("/question/detail/")) {
            Map<String, Object> q = QUESTIONS.get(path.substring("/question/detail/".length()));
            if (q == null) {
                reply(ex, 404, Map.of("code", "404", "msg", "问题不存在"));
                return;
            }
            Map<String, Object> ask = new HashMap<>(q);
            ask.put("is_collect", COLLECTS.contains(q.get("id")) ? 1 : 0);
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
            case "/records": {
                String id = String.valueOf(nextId++);
                Map<String, Object> r = new HashMap<>(f);
                r.put("id", id);
                r.put("avatar", "");
                RECORDS.put(id, r);
                appUser = f.getOrDefault("user_id", "");
                data = r;
                break;
            }
            case "/upload/image": {
                String id = String.valueOf(nextId++);
                IMAGES.put(id, f.getOrDefault("_body", "").getBytes(StandardCharsets.ISO_8859_1));
                data = Map.of("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/community/images/" + id);
                break;
            }
            case "/question/publish":
                data = publish(f);
                break;
            case "/questions":
                data = questions(f);
                break;
            case "/comments": {
                List<Object> list = new ArrayList<>();
                String root = f.getOrDefault("comment_id", "0");
                for (Map<String, Object> c : COMMENTS) {
                    if (c.get("ask_id").equals(f.get("ask_id")) && c.get("root_comment_id").equals(root)) list.add(view(c));
                }
                data = Map.of("list", list);
                break;
            }
            case "/comment": {
                Map<String, Object> q = QUESTIONS.get(f.get("ask_id"));
                Map<String, Object> r = RECORDS.get(q.get("record_id"));
                String name = appUser.equals(q.get("user_id")) && r != null ? (String) r.get("name") : "我";
                data = comment(q, appUser, name, f.getOrDefault("comment_id", "0"), URLDecoder.decode(f.get("content"), "UTF-8"));
                break;
            }
            case "/comment/like": {
                String key = appUser + "/" + f.get("comment_id");
                if (!LIKES.remove(key)) LIKES.add(key);
                data = Map.of("comment_id", f.get("comment_id"));
                break;
            }
            case "/comment/accept":
                data = accept(f.get("comment_id"));
                break;
            case "/question/collect": {
                String id = f.get("ask_id");
                if (!COLLECTS.remove(id)) COLLECTS.add(id);
                data = Map.of("comment_id", "");
                break;
            }
            case "/question/unlock": {
                Map<String, Object> q = QUESTIONS.get(f.get("ask_id"));
                if (q != null) q.put("answer_status", 1);
                data = q == null ? null : Map.of("comment_id", "");
                break;
            }
            case "/my/questions":
            case "/my/collections":
            case "/my/replies":
                data = mine(path, f);
                break;
            case "/messages": {
                int page = Integer.parseInt(f.getOrDefault("page", "1")), size = Integer.parseInt(f.getOrDefault("size", "10"));
                List<Map<String, Object>> mine = new ArrayList<>();
                for (int i = MESSAGES.size() - 1; i >= 0; i--) if (appUser.equals(MESSAGES.get(i).get("user_id"))) mine.add(MESSAGES.get(i));
                data = Map.of("list", mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size)), "pager", pager(mine.size(), page, size));
                break;
            }
            case "/messages/read": {
                for (Map<String, Object> m : MESSAGES) {
                    if ("1".equals(f.get("is_all")) || m.get("id").equals(f.get("ask_message_id"))) m.put("is_read", 1);
                }
                data = "ok";
                break;
            }
            case "/messages/unread": {
                int count = 0;
                for (Map<String, Object> m : MESSAGES) if ((int) m.get("is_read") == 0 && appUser.equals(m.get("user_id"))) count++;
                data = Map.of("count", count);
                break;
            }
            case "/question/noreply": {
                Object found = null;
                for (Map<String, Object> q : QUESTIONS.values()) {
                    if (Boolean.TRUE.equals(q.get("paid")) && appUser.equals(q.get("user_id")) && (int) q.get("comment_number") == 0
                            && !Boolean.TRUE.equals(q.get("noreply_seen"))) found = Map.of("ask_id", q.get("id"));
                }
                data = found == null ? Map.of() : found;
                break;
            }
            case "/question/noreply/cancel":
                for (Map<String, Object> q : QUESTIONS.values()) if (appUser.equals(q.get("user_id"))) q.put("noreply_seen", true);
                data = "ok";
                break;
            default:
                data = null;
        }
        if (data == null) reply(ex, 404, Map.of("code", "404", "msg", "not found"));
        else ok(ex, data);
    }

    private static Object publish(Map<String, String> f) {
        JsonObject pack = null;
        for (var p : seed.getAsJsonArray("packages")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(f.get("package_id"))) pack = p.getAsJsonObject();
        }
        Map<String, Object> record = RECORDS.get(f.getOrDefault("record_id", ""));
        if (pack == null || record == null) return null;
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
        q.putIfAbsent("answer_status", 0);
        q.putIfAbsent("paid", false);
        q.put("is_top", pack.get("top_duration").getAsInt() > 0 ? "1" : "0");
        q.put("nickname", record.get("name"));
        q.put("avatar", "");
        q.put("category_cover_image", "");
        q.put("created_at", now());
        return Map.of("ask_id", Integer.parseInt(id));
    }

    private static Object questions(Map<String, String> f) {
        int page = Integer.parseInt(f.getOrDefault("page", "1")), size = Integer.parseInt(f.getOrDefault("size", "10"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> q : QUESTIONS.values()) {
            if (!Boolean.TRUE.equals(q.get("paid")) || "private".equals(q.get("access")) && !appUser.equals(q.get("user_id"))) continue;
            if (!"0".equals(f.getOrDefault("category_id", "0")) && !q.get("category_id").equals(f.get("category_id"))) continue;
            if ("1".equals(f.get("status")) && (int) q.get("status") != 1) continue;
            Map<String, Object> item = new HashMap<>(q);
            item.put("status", String.valueOf(q.get("status")));
            list.add(0, item);
        }
        return Map.of("list", list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size)), "pager", pager(list.size(), page, size));
    }

    /** The app user's published questions, collected questions, or answers (one row each, under its question). */
    private static Object mine(String path, Map<String, String> f) {
        int page = Integer.parseInt(f.getOrDefault("page", "1")), size = Integer.parseInt(f.getOrDefault("size", "10"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (path.equals("/my/replies")) {
            for (Map<String, Object> c : COMMENTS) if (appUser.equals(c.get("user_id"))) list.add(0, row(QUESTIONS.get(c.get("ask_id")), c.get("id")));
        } else {
            for (Map<String, Object> q : QUESTIONS.values()) {
                boolean mine = path.equals("/my/questions") ? Boolean.TRUE.equals(q.get("paid")) && appUser.equals(q.get("user_id")) : COLLECTS.contains(q.get("id"));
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

    private static Object accept(String commentId) {
        for (Map<String, Object> c : COMMENTS) {
            if (c.get("id").equals(commentId)) {
                Map<String, Object> q = QUESTIONS.get(c.get("ask_id"));
                if (!appUser.equals(q.get("user_id"))) return null;
                c.put("is_accept", 1);
                c.put("accept_type", 1);
                q.put("status", 3);
                return Map.of("comment_id", commentId);
            }
        }
        return null;
    }

    /** A comment as the asking user sees it: flags and buttons worked out from who asks. */
    private static Map<String, Object> view(Map<String, Object> c) {
        Map<String, Object> q = QUESTIONS.get(c.get("ask_id"));
        boolean asker = appUser.equals(q.get("user_id"));
        boolean root = "0".equals(c.get("root_comment_id"));
        Map<String, Object> v = new HashMap<>(c);
        v.remove("reply_to");
        v.put("avatar", "");
        v.putIfAbsent("root_comment_count", 0);
        int likes = 0;
        for (String l : LIKES) if (l.endsWith("/" + c.get("id"))) likes++;
        v.put("like", likes);
        v.put("is_like", LIKES.contains(appUser + "/" + c.get("id")) ? 1 : 0);
        v.put("is_asker", q.get("user_id").equals(c.get("user_id")) ? 1 : 0);
        Map<String, Object> to = (Map<String, Object>) c.get("reply_to");
        v.put("is_reply", to != null && !"0".equals(to.get("root_comment_id")) ? 1 : 0);
        if (to != null) v.put("reply", Map.of("user_id", to.get("user_id"), "nickname", to.get("nickname"), "avatar", "",
                "is_asker", q.get("user_id").equals(to.get("user_id")) ? 1 : 0));
        boolean mine = appUser.equals(c.get("user_id"));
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
