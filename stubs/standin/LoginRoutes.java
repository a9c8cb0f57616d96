/*
 * Stand-in for the user centre (login and account backend), paths of loginapi.AccountApi and the
 * presenters that call it. Accounts, codes, captchas, tokens, avatars and tickets live in memory.
 * Codes sent by SMS or email are not delivered anywhere: GET /inbox?to=<phone or email> reads the
 * last one issued (as the phone or mailbox would), and /inbox?to=captcha:<token> a captcha's answer.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class LoginRoutes {

    static final class Account {
        String id, account, password, nickname, avatar, phone, email, timezone;
        long birthday;
        int gender = 2, workStatus, married = 3;
        final List<String> thirdParty = new ArrayList<>();
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> SENDS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> AVATARS = new ConcurrentHashMap<>();
    /** Support tickets as posted. */
    public static final List<Map<String, String>> TICKETS = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();
    private static int nextId = 10000;

    /** Refused with an HTTP error; code and msg go to the app. */
    static final class Refusal extends RuntimeException {
        final int status, code;

        Refusal(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    private interface Route {
        Object answer(Map<String, String> form, Map<String, byte[]> files);
    }

    private LoginRoutes() {
    }

    /** The account id a login token stands for, or "". */
    public static String accountOf(String token) {
        return TOKENS.getOrDefault(token, "");
    }

    /** The account id of a phone number, or "". */
    static String accountOfPhone(String phone) {
        Account a = find(phone);
        return a == null ? "" : a.id;
    }

    /** The nickname of an account id, or null. */
    static String nicknameOf(String id) {
        Account a = ACCOUNTS.get(id);
        return a == null ? null : a.nickname;
    }

    public static void register(HttpServer server) {
        route(server, "/sendCode", (f, x) -> {
            String phone = need(f, "phone", "请输入手机号码");
            if (SENDS.getOrDefault(phone, 0) >= 2) {
                String answer = CODES.remove("captcha:" + f.getOrDefault("captcha_token", ""));
                if (answer == null || !answer.equals(f.get("captcha_code"))) throw new Refusal(400, 1001, "请输入图形验证码");
            }
            SENDS.merge(phone, 1, Integer::sum);
            return issue(phone);
        });
        route(server, "/sendEmailCode", (f, x) -> issue(need(f, "email", "请输入邮箱")));
        route(server, "/requestPictureCode", (f, x) -> {
            String token = random(16), answer = random(4);
            CODES.put("captcha:" + token, answer);
            return map("captcha_token", token, "image", Base64.getEncoder().encodeToString(captcha(answer)));
        });
        route(server, "/checkAccount", (f, x) -> map("registered", find(f.get("account")) != null));
        route(server, "/login", (f, x) -> {
            Account a = find(need(f, "account", "请输入账号"));
            if (f.containsKey("code")) {
                checkCode(f.get("account"), f.get("code"));
                if (a == null && "1".equals(f.get("auto_register"))) a = create(f.get("account"), null);
            }
            if (a == null) throw new Refusal(400, 1003, "账号未注册");
            if (!f.containsKey("code") && (a.password == null || !a.password.equals(f.get("password")))) {
                throw new Refusal(400, 1004, "账号或密码错误");
            }
            return login(a);
        });
        route(server, "/register", (f, x) -> {
            String account = need(f, "account", "请输入账号");
            if (find(account) != null) throw new Refusal(400, 1005, "该账号已注册，请直接登录");
            checkCode(account, f.get("code"));
            return login(create(account, need(f, "password", "请输入密码")));
        });
        route(server, "/resetPassword", (f, x) -> {
            Account a = find(need(f, "account", "请输入账号"));
            if (a == null) throw new Refusal(400, 1003, "账号未注册");
            checkCode(f.get("account"), f.get("code"));
            a.password = need(f, "password", "请输入新密码");
            return map();
        });
        route(server, "/loginWithThirdUser", (f, x) -> {
            String key = f.get("platform") + ":" + f.get("open_id");
            for (Account a : ACCOUNTS.values()) {
                if (a.thirdParty.contains(key)) return login(a);
            }
            throw new Refusal(400, 1002, "请先绑定手机号或邮箱");
        });
        route(server, "/bindThirdUser", (f, x) -> {
            String account = need(f, "account", "请输入账号");
            checkCode(account, f.get("code"));
            Account a = find(account);
            if (a == null) a = create(account, null);
            a.thirdParty.add(f.get("platform") + ":" + f.get("open_id"));
            return login(a);
        });
        route(server, "/submitFeedback", (f, x) -> {
            need(f, "phone", "请输入手机号码");
            need(f, "remark", "请输入您的问题");
            Account a = f.containsKey("token") ? ACCOUNTS.get(TOKENS.getOrDefault(f.get("token"), "")) : null;
            Map<String, String> ticket = new LinkedHashMap<>(f);
            ticket.remove("token");
            if (a != null) ticket.put("user_id", a.id);
            synchronized (TICKETS) {
                TICKETS.add(ticket);
            }
            return map("ticket_id", TICKETS.size());
        });
        route(server, "/bindPhone", (f, x) -> {
            Account a = user(f);
            String phone = need(f, "phone", "请输入手机号码");
            Account owner = find(phone);
            if (owner != null && owner != a) throw new Refusal(400, 1006, "该手机号已绑定其他账号");
            checkCode(phone, f.get("code"));
            a.phone = phone;
            return map("user", json(a));
        });
        route(server, "/bindEmail", (f, x) -> {
            Account a = user(f);
            String email = need(f, "email", "请输入邮箱");
            Account owner = find(email);
            if (owner != null && owner != a) throw new Refusal(400, 1006, "该邮箱已绑定其他账号");
            checkCode(email, f.get("code"));
            a.email = email;
            return map("user", json(a));
        });
        route(server, "/submitPasswordChange", (f, x) -> {
            Account a = user(f);
            checkCode(a.phone != null ? a.phone : a.email, f.get("code"));
            a.password = need(f, "password", "请输入新密码");
            return map();
        });
        route(server, "/requestUserInfo", (f, x) -> map("user", json(user(f))));
        route(server, "/updateUserInfo", (f, x) -> {
            Account a = user(f);
            a.nickname = f.get("nickname");
            a.timezone = f.get("timezone");
            a.birthday = Long.parseLong(f.getOrDefault("birthday", "0"));
            a.gender = Integer.parseInt(f.getOrDefault("gender", "2"));
            a.workStatus = Integer.parseInt(f.getOrDefault("work_status", "0"));
            a.married = Integer.parseInt(f.getOrDefault("married", "3"));
            return map("user", json(a));
        });
        route(server, "/uploadAvatar", (f, files) -> {
            Account a = user(f);
            byte[] image = files.get("avatar");
            if (image == null || image.length == 0) throw new Refusal(400, 1007, "请选择头像图片");
            AVATARS.put(a.id, image);
            a.avatar = System.getProperty(StandInServer.URL_PROPERTY) + "/avatars/" + a.id + "?v=" + image.length + "_" + AVATARS.size();
            return json(a);
        });
        route(server, "/cancelAccount", (f, x) -> {
            Account a = user(f);
            ACCOUNTS.remove(a.id);
            TOKENS.values().removeIf(a.id::equals);
            return map();
        });
        server.createContext("/inbox", ex -> {
            String to = form(ex.getRequestURI().getRawQuery()).getOrDefault("to", "");
            String code = CODES.get(to);
            send(ex, code == null ? 404 : 200, code == null ? map("code", 404, "msg", "没有发给 " + to + " 的验证码")
                    : map("code", 0, "data", map("to", to, "code", code)));
        });
        server.createContext("/avatars/", ex -> {
            byte[] image = AVATARS.get(ex.getRequestURI().getPath().substring("/avatars/".length()));
            ex.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (image != null) out.write(image);
            }
        });
    }

    private static void route(HttpServer server, String path, Route route) {
        server.createContext(path, ex -> {
            try {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                Map<String, byte[]> files = new HashMap<>();
                Map<String, String> form = type.startsWith("multipart/")
                        ? multipart(body, type.substring(type.indexOf("boundary=") + 9), files)
                        : form(new String(body, StandardCharsets.UTF_8));
                Object data;
                synchronized (LoginRoutes.class) {
                    data = route.answer(form, files);
                }
                send(ex, 200, map("code", 0, "msg", "ok", "data", data));
            } catch (Refusal r) {
                send(ex, r.status, map("code", r.code, "msg", r.getMessage()));
            }
        });
    }

    private static Map<String, Object> issue(String target) {
        CODES.put(target, String.valueOf(100000 + RANDOM.nextInt(900000)));
        return map("to", target);
    }

    private static void checkCode(String target, String code) {
        if (code == null || code.isEmpty()) throw new Refusal(400, 1008, "请输入验证码");
        if (!code.equals(CODES.get(target))) throw new Refusal(400, 1009, "验证码错误");
        CODES.remove(target);
    }

    private static Account find(String account) {
        if (account == null || account.isEmpty()) return null;
        for (Account a : ACCOUNTS.values()) {
            if (account.equals(a.account) || account.equals(a.phone) || account.equals(a.email)) return a;
        }
        return null;
    }

    private static Account create(String account, String password) {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        a.account = account;
        a.password = password;
        if (account.contains("@")) a.email = account;
        else a.phone = account;
        ACCOUNTS.put(a.id, a);
        return a;
    }

    private static Map<String, Object> login(Account a) {
        String token = random(32);
        TOKENS.put(token, a.id);
        return map("token", token, "user", json(a));
    }

    private static Account user(Map<String, String> form) {
        Account a = ACCOUNTS.get(TOKENS.getOrDefault(String.valueOf(form.get("token")), ""));
        if (a == null) throw new Refusal(401, 401, "请先登录");
        return a;
    }

    private static Map<String, Object> json(Account a) {
        return map("user_id", a.id, "account", a.account, "nickname", a.nickname, "avatar", a.avatar, "phone", a.phone,
                "email", a.email, "birthday", a.birthday, "timezone", a.timezone, "gender", a.gender,
                "work_status", a.workStatus, "married", a.married, "password_state", a.password == null ? 0 : 1);
    }

    private static String need(Map<String, String> form, String key, String msg) {
        String value = form.get(key);
        if (value == null || value.trim().isEmpty()) throw new Refusal(400, 1000, msg);
        return value;
    }

    private static String random(int digits) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < digits; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) return form;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Form fields of a multipart body; file parts go to files by field name. */
    private static Map<String, String> multipart(byte[] body, String boundary, Map<String, byte[]> files) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (part.substring(0, split).contains("filename=")) files.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
            else form.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /** The answer drawn as seven-segment digits on a PNG (no fonts needed). */
    private static byte[] captcha(String answer) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 0, 12, 2}, {14, 2, 2, 12}, {14, 16, 2, 12}, {2, 28, 12, 2}, {0, 16, 2, 12}, {0, 2, 2, 12}, {2, 14, 12, 2}};
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < answer.length(); i++) {
            int mask = segments[answer.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((mask >> s & 1) == 1) g.fillRect(8 + i * 22 + rects[s][0], 5 + rects[s][1], rects[s][2], rects[s][3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, Object answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
