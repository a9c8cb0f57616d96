/*
 * Stand-in for the pay server (paths of com.talvavan.pay.http.PayHttpApi under /pay). Pay points (with
 * the coins a yuanbao tier buys), channels and the coupons each user is given (by app, with module
 * scopes) come from seed/pay.json; each user's coupons, orders, payment ids, PayPal checkouts and
 * failed-order reports live in memory. A coupon on a paid order is used and no longer listed. No pay
 * platform reports here, so orders stay unpaid: only a store purchase (which only a test can make) or
 * a test's own markPaid() marks one paid, and a paid yuanbao tier credits its coins to the payer.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PayRoutes {

    private static final Gson GSON = new Gson();
    private static final Map<String, JsonObject> ORDERS = new ConcurrentHashMap<>();
    /** Each user's coupons, by user id: copies of the seed's, each with an id and code of its own. */
    private static final Map<String, List<JsonObject>> COUPONS = new HashMap<>();
    private static int couponCount;
    /** Failed-order reports as posted. */
    public static final List<Map<String, String>> FAIL_REPORTS = new ArrayList<>();
    private static JsonObject seed;

    private PayRoutes() {
    }

    /** Test hook: the pay platform reports the order paid; a yuanbao tier's coins go to the payer's account. */
    public static void markPaid(String orderId) throws IOException {
        JsonObject order = ORDERS.get(orderId);
        order.addProperty("pay", true);
        String productId = JsonParser.parseString(order.get("products").getAsString()).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        JsonObject point = seed().getAsJsonObject("points").getAsJsonObject(productId);
        if (point.has("coins")) BountyRoutes.topUp(order.get("userId").getAsString(), point.get("coins").getAsDouble());
    }

    public static JsonObject order(String orderId) {
        return ORDERS.get(orderId);
    }

    private static synchronized JsonObject seed() throws IOException {
        if (seed == null) {
            try (Reader reader = new FileReader("stubs/standin/seed/pay.json")) {
                seed = JsonParser.parseReader(reader).getAsJsonObject();
            }
        }
        return seed;
    }

    public static void register(HttpServer server) {
        server.createContext("/pay/", PayRoutes::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/pay".length());
        String text = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> form = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        int status = 200;
        Object answer;
        try {
            answer = answer(path, form);
        } catch (RuntimeException e) {
            status = 400;
            answer = Map.of("code", 400, "msg", String.valueOf(e.getMessage()));
        }
        if (answer == null) {
            status = 404;
            answer = Map.of("code", 404, "msg", "no such order or path");
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object answer(String path, Map<String, String> form) throws IOException {
        String[] parts = path.split("/");
        JsonObject order = parts.length > 2 && parts[1].equals("orders") ? ORDERS.get(parts[2]) : null;
        switch (path) {
            case "/pay-point":
                return payPoint(form.get("products"));
            case "/orders":
                return addOrder(form);
            case "/channels":
                JsonObject channels = seed().getAsJsonObject("channels");
                String appId = form.getOrDefault("app_id", "");
                return Map.of("list", channels.has(appId) ? channels.get(appId) : channels.get("ziwei"));
            case "/introducer-image":
                return Map.of("image", seed().get("introducer_image").getAsString());
            case "/coupons":
            case "/coupons/new":
                List<JsonObject> usable = new ArrayList<>();
                for (JsonObject coupon : coupons(form.get("user_id"))) {
                    if (coupon.get("app_id").getAsString().equals(form.get("app_id")) && !used(coupon)) usable.add(coupon);
                }
                return usable;
            case "/google/sku":
                return googleSku(ORDERS.get(form.get("order_id")), form);
            case "/google/verify":
                return googleVerify(ORDERS.get(form.get("order_id")), form);
            case "/paypal/verify":
                JsonObject checked = ORDERS.get(form.get("order_id"));
                if (checked == null) return null;
                checked.addProperty("payPalOrderId", form.get("paypal_order_id"));
                return Map.of("paid", checked.get("pay").getAsBoolean());
            case "/fail-orders":
                synchronized (FAIL_REPORTS) {
                    FAIL_REPORTS.add(form);
                }
                return Map.of("code", 200, "msg", "ok");
            default:
                if (order == null) return null;
                if (parts.length == 3) return order;
                if (parts[3].equals("adjust-price")) return adjustPrice(order, form.get("coupon_code"));
                if (parts[3].equals("pay-url")) return Map.of("pay_url", payUrl(order, form.get("channel_id")));
                return null;
        }
    }

    /** What the products cost: their pay points, or an "_amount" the product carries. */
    private static JsonObject payPoint(String productsJson) throws IOException {
        JsonArray products = JsonParser.parseString(productsJson).getAsJsonArray();
        JsonObject points = seed().getAsJsonObject("points");
        List<String> names = new ArrayList<>();
        float amount = 0, origin = 0;
        JsonObject last = null;
        for (JsonElement item : products) {
            JsonObject product = item.getAsJsonObject();
            last = points.getAsJsonObject(product.get("id").getAsString());
            if (last == null) throw new IllegalArgumentException("unknown pay point " + product.get("id"));
            JsonObject parameters = product.getAsJsonObject("parameters");
            float own = parameters != null && parameters.has("_amount") ? parameters.get("_amount").getAsFloat() : 0;
            names.add(last.get("name").getAsString());
            amount += own > 0 ? own : last.get("amount").getAsFloat();
            origin += own > 0 ? own : last.get("origin_amount").getAsFloat();
        }
        JsonObject point = new JsonObject();
        point.addProperty("name", String.join("+", names));
        point.addProperty("amount", amount);
        point.addProperty("originAmount", origin);
        point.addProperty("currency", last.get("currency").getAsString());
        if (last.has("adjust_hours") && amount < origin) {
            point.addProperty("priceAdjustment", true);
            long end = System.currentTimeMillis() + last.get("adjust_hours").getAsLong() * 3600000L;
            point.addProperty("priceAdjustmentE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(end));
        }
        if (last.has("iap")) {
            point.add("iapList", GSON.toJsonTree(List.of(Map.of("type", "google", "iap", last.get("iap").getAsString()))));
            point.add("iapPayBean", GSON.toJsonTree(Map.of("amount", amount, "currency", last.get("currency").getAsString())));
        }
        return point;
    }

    private static JsonObject addOrder(Map<String, String> form) throws IOException {
        JsonObject point = payPoint(form.get("products"));
        String id = "PO" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        order.addProperty("pay", false);
        String subject = form.get("subject");
        order.addProperty("subject", subject == null || subject.isEmpty() ? point.get("name").getAsString() : subject);
        order.addProperty("amount", point.get("amount").getAsFloat());
        order.addProperty("originalAmount", point.get("originAmount").getAsFloat());
        order.addProperty("currency", point.get("currency").getAsString());
        order.add("payModule", GSON.toJsonTree(Map.of("title", point.get("name").getAsString())));
        order.addProperty("userId", form.getOrDefault("user_id", ""));
        order.addProperty("appId", form.getOrDefault("app_id", ""));
        order.addProperty("products", form.get("products"));
        if (point.has("iapList")) order.addProperty("iap", point.getAsJsonArray("iapList").get(0).getAsJsonObject().get("iap").getAsString());
        Map<String, String> urls = new LinkedHashMap<>();
        for (JsonElement channel : seed().getAsJsonObject("channels").getAsJsonArray(seed().getAsJsonObject("channels")
                .has(form.get("app_id")) ? form.get("app_id") : "ziwei")) {
            String mark = channel.getAsJsonObject().get("mark").getAsString();
            if (mark.equals("paypal_app") || mark.equals("chinatrust")) {
                // A real PayPal checkout runs on PayPal's own site, but this URL, for PayPal and
                // the other card channel alike, points back at this server.
                urls.put(mark, System.getProperty(StandInServer.URL_PROPERTY) + "/pay/checkout/" + mark + "?order_id=" + id
                        + "&channel_id=" + channel.getAsJsonObject().get("id").getAsString());
            }
        }
        order.add("payUrls", GSON.toJsonTree(urls));
        ORDERS.put(id, order);
        String couponId = form.get("coupon_id");
        if (couponId != null && !couponId.isEmpty()) {
            for (JsonObject coupon : coupons(form.get("user_id"))) {
                if (couponId.equals(coupon.getAsJsonObject("scope").get("couponId").getAsString())) applyCoupon(order, coupon);
            }
        }
        return order;
    }

    /** The user's coupons; a user asking for the first time is given the seed's. None without a user. */
    private static synchronized List<JsonObject> coupons(String userId) throws IOException {
        if (userId == null || userId.isEmpty()) return List.of();
        List<JsonObject> own = COUPONS.get(userId);
        if (own == null) {
            own = new ArrayList<>();
            for (JsonElement given : seed().getAsJsonArray("coupons")) {
                JsonObject coupon = given.getAsJsonObject().deepCopy();
                String id = "c" + ++couponCount;
                coupon.getAsJsonObject("scope").addProperty("couponId", id);
                coupon.addProperty("code", coupon.get("code").getAsString() + "-" + id);
                own.add(coupon);
            }
            COUPONS.put(userId, own);
        }
        return own;
    }

    /** A coupon is used once an order that carries it is paid. */
    private static boolean used(JsonObject coupon) {
        for (JsonObject order : ORDERS.values()) {
            if (order.get("pay").getAsBoolean() && coupon.get("code").equals(order.get("couponCode"))) return true;
        }
        return false;
    }

    /** The coupon's rule on the order's amount; false when it is used or the order is below its threshold. */
    private static boolean applyCoupon(JsonObject order, JsonObject coupon) {
        float amount = order.get("amount").getAsFloat();
        if (used(coupon) || coupon.getAsJsonObject("scope").get("amount").getAsFloat() > amount) return false;
        float maxSave = coupon.has("maxSave") ? coupon.get("maxSave").getAsFloat() : amount;
        float save = coupon.has("save") ? coupon.get("save").getAsFloat() : 0;
        float paid = coupon.get("type").getAsString().equals("discount")
                ? Math.max(amount * coupon.get("discount").getAsFloat() / 100f, amount - maxSave)
                : Math.max(amount - save, amount - maxSave);
        order.addProperty("amount", Math.max(Math.round(paid * 100) / 100f, 0f));
        order.addProperty("couponCode", coupon.get("code").getAsString());
        return true;
    }

    private static Object adjustPrice(JsonObject order, String code) throws IOException {
        boolean result = false;
        for (JsonObject coupon : coupons(order.get("userId").getAsString())) {
            if (coupon.get("code").getAsString().equals(code) && !order.has("couponCode")) result = applyCoupon(order, coupon);
        }
        return Map.of("data", Map.of("result", result, "adjustAmount", order.get("amount").getAsFloat(), "orderInfo", order));
    }

    /** What the pay app or web cashier of the channel needs to pay the order. */
    private static String payUrl(JsonObject order, String channelId) throws IOException {
        String mark = "";
        for (JsonElement channel : seed().getAsJsonObject("channels").getAsJsonArray(
                seed().getAsJsonObject("channels").has(order.get("appId").getAsString()) ? order.get("appId").getAsString() : "ziwei")) {
            if (channel.getAsJsonObject().get("id").getAsString().equals(channelId)) mark = channel.getAsJsonObject().get("mark").getAsString();
        }
        String id = order.get("orderId").getAsString();
        String amount = order.get("amount").getAsString();
        order.addProperty("channelId", channelId);
        switch (mark) {
            case "alipay_app":
                // The sign here is fixed text, not an RSA signature over the other fields as in an
                // order string from Alipay's app-pay API, and the trade fields stand bare rather
                // than inside biz_content.
                return "out_trade_no=" + id + "&total_amount=" + amount + "&subject=" + order.get("subject").getAsString() + "&sign=stand-in";
            case "wechat_app":
                // The keys match a WeChat Pay app request, but appid, partnerid and sign are fixed
                // text, and prepayid is built from the order id rather than issued by WeChat's
                // unified-order call.
                return GSON.toJson(Map.of("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "wx" + id,
                        "noncestr", UUID.randomUUID().toString(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "package", "Sign=WXPay", "sign", "stand-in"));
            case "alipay_wap":
            case "wechat_h5":
                // Real Alipay WAP and WeChat H5 payments open a cashier page on Alipay's or
                // WeChat's own servers, but this URL points back at this server.
                return System.getProperty(StandInServer.URL_PROPERTY) + "/pay/cashier/" + mark + "?order_id=" + id;
            default:
                throw new IllegalArgumentException("channel " + channelId + " pays no order here");
        }
    }

    private static Object googleSku(JsonObject order, Map<String, String> form) {
        if (order == null || !order.has("iap")) throw new IllegalArgumentException("order has no store product");
        String paymentId = "GP" + UUID.randomUUID().toString().substring(0, 8);
        order.addProperty("paymentId", paymentId);
        return Map.of("iap_product", order.get("iap").getAsString(), "payment_id", paymentId);
    }

    /** A store purchase of the order's product, for the payment id this server gave out, pays it. */
    private static Object googleVerify(JsonObject order, Map<String, String> form) {
        if (order == null) return null;
        // Any non-empty purchase_token passes, and the token is never checked with Google Play;
        // the order only has to match the payment id and store product this server gave out.
        boolean ok = order.has("paymentId") && order.get("paymentId").getAsString().equals(form.get("payment_id"))
                && order.get("iap").getAsString().equals(form.get("iap")) && !form.getOrDefault("purchase_token", "").isEmpty();
        if (ok) order.addProperty("pay", true);
        return Map.of("paid", ok);
    }
}
