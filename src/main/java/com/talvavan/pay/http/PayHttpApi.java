/*
 * Builds pay-server requests with OkGo and delivers their parsed answers. Most calls go through
 * send, which tags the request, adds the non-null parameters, and parses the body with Gson into
 * the wanted type. It calls back with the result, or with null on any error. sendForField narrows
 * an object answer to one of its fields. requestOrderDetail polls an order until it is paid, and
 * uploadGooglePurchase is the server check BillingManager waits on. getAuthHeader signs gateway
 * requests on its own.
 */
package com.talvavan.pay.http;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.talvavan.pay.PayHttpCallback;
import com.talvavan.pay.model.CeSuanAdjustPriceModel;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import config.AppConfig;

/** The pay server's API. Each answer reaches the callback on the main thread, null on failure. */
public final class PayHttpApi {

    private PayHttpApi() {
    }

    /**
     * The Authorization header of a request to the API gateway (the Flutter side's own requests):
     * the app key and the Base64 HMAC-SHA256, with the app secret, of "method\ndate\nurl".
     */
    public static String getAuthHeader(String method, String date, String url) {
        try {
            // HMAC-SHA256 keyed with the app secret; Base64 NO_WRAP keeps the header on one line.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(AppConfig.INSTANCE.appSecret().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // Example: GET, a date D and a url /x sign the text "GET", newline, D, newline, "/x",
            // and the header reads appKey:signature.
            byte[] sign = mac.doFinal((method + "\n" + date + "\n" + url).getBytes(StandardCharsets.UTF_8));
            return AppConfig.INSTANCE.appKey() + ":" + Base64.encodeToString(sign, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked algorithm and key errors are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static String url(String path) {
        // The base address comes from a JVM system property when one is set, and the built-in
        // default otherwise; every path goes under /pay.
        return System.getProperty("standin.url", "https://pay.example") + "/pay" + path;
    }

    private static HttpParams params(String... keyValues) {
        HttpParams params = new HttpParams();
        // Takes name and value pairs in order, and a pair whose value is null is left out, so
        // optional fields are not sent. Example: params("a", "1", "b", null) holds only a=1. An
        // odd number of arguments throws on the last name.
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    private static <T> void send(Request<T, ?> request, String tag, HttpParams params, Type type, PayHttpCallback<T> callback) {
        // The tag lets callers cancel all requests of one page together through OkGo.
        request.tag(tag).params(params).execute(new JsonCallback<T>(type) {
            @Override
            public void onSuccess(Response<T> response) {
                callback.onSuccess(response.body());
            }

            @Override
            public void onError(Response<T> response) {
                // Network, HTTP and parse errors all reach the same callback as null, so a null
                // answer cannot tell which one happened.
                callback.onSuccess(null);
            }
        });
    }

    /** Hands on one field of the JSON object the server answers with. */
    private static <T> void sendForField(Request<JsonObject, ?> request, String tag, HttpParams params, String field,
                                         Class<T> type, PayHttpCallback<T> callback) {
        // Example: the answer {"pay_url":"u"} with field pay_url gives "u". An answer without the
        // field, or a failed request, gives null.
        send(request, tag, params, JsonObject.class, json -> callback.onSuccess(json == null || !json.has(field)
                ? null : ApiHelper.fromJson(json.get(field).toString(), type)));
    }

    private static String products(PayParams payParams) {
        // A ready product string is used when present; otherwise the product list is written as
        // JSON.
        return payParams.getProductString() != null ? payParams.getProductString() : ApiHelper.toJson(payParams.getProducts());
    }

    public static void requestPayPoint(Activity activity, String tag, PayParams payParams, PayHttpCallback<PayPointModel> callback) {
        send(OkGo.post(url("/pay-point")), tag, params("app_id", payParams.getAppId(), "products", products(payParams)),
                PayPointModel.class, callback);
    }

    public static void addOrder(Activity activity, String tag, PayParams payParams, PayHttpCallback<PayOrderModel> callback) {
        send(OkGo.post(url("/orders")), tag, params("app_id", payParams.getAppId(), "user_id", payParams.getUserId(),
                "channel", payParams.getChannel(), "subject", payParams.getSubject(), "products", products(payParams),
                "coupon_id", payParams.getCouponId()), PayOrderModel.class, callback);
    }

    public static void requestOrderById(Activity activity, String tag, String orderId, String userId, PayHttpCallback<PayOrderModel> callback) {
        // The order id goes in the path, and the user id is sent as a parameter.
        send(OkGo.get(url("/orders/" + orderId)), tag, params("user_id", userId), PayOrderModel.class, callback);
    }

    /**
     * The order after a payment. The pay platform may tell the server a little later than the app
     * returns, so an unpaid order is asked for again twice, a second apart; attempt counts them.
     */
    public static void requestOrderDetail(Activity activity, String tag, Handler handler, String orderId, String userId,
                                          int attempt, PayHttpCallback<PayOrderModel> callback) {
        // Example: an unpaid order at attempt 0 waits a second and retries with 1, then 2. At 2
        // the order is handed on as it is, paid or not, after at most three requests. A null
        // answer is handed on at once.
        requestOrderById(activity, tag, orderId, userId, order -> {
            if (order != null && !order.isPay() && attempt < 2) {
                // The handler sets the thread of the retries; removing its callbacks stops any
                // retry still waiting.
                handler.postDelayed(() -> requestOrderDetail(activity, tag, handler, orderId, userId, attempt + 1, callback), 1000);
            } else {
                callback.onSuccess(order);
            }
        });
    }

    public static void requestChannels(Activity activity, String tag, String appId, PayHttpCallback<ResultModel<PayChannelModel>> callback) {
        // TypeToken keeps the generic type, so Gson parses the items as PayChannelModel.
        send(OkGo.get(url("/channels")), tag, params("app_id", appId),
                new TypeToken<ResultModel<PayChannelModel>>() { }.getType(), callback);
    }

    public static void requestIntroducerImage(Activity activity, String tag, PayHttpCallback<String> callback) {
        // Sends no parameters, and only the image field of the answer is passed on.
        sendForField(OkGo.get(url("/introducer-image")), tag, params(), "image", String.class, callback);
    }

    /** The coupons of a user; the request is handed back for the caller to run. */
    public static GetRequest<List<CouponModel>> requestCoupons(Activity activity, String tag, String userId, String appId,
                                                               String rule, String extend, String extend2) {
        GetRequest<List<CouponModel>> request = OkGo.get(url("/coupons"));
        // Returned without executing; the caller must execute it with a callback that parses the
        // list.
        return request.tag(tag).params(params("user_id", userId, "app_id", appId, "rule", rule, "extend", extend, "extend2", extend2));
    }

    public static void requestCoupons(Activity activity, String tag, String userId, String appId, String rule, String extend,
                                      String extend2, String distributionId, String adhibitionId, String scope,
                                      PayHttpCallback<List<CouponModel>> callback) {
        // The same query as above plus the distribution, adhibition and scope ids, each dropped
        // when null.
        send(OkGo.get(url("/coupons")), tag, params("user_id", userId, "app_id", appId, "rule", rule, "extend", extend,
                "extend2", extend2, "distribution_id", distributionId, "adhibition_id", adhibitionId, "scope", scope),
                new TypeToken<List<CouponModel>>() { }.getType(), callback);
    }

    public static void requestCouponsNew(Activity activity, String tag, String userId, String appId, String rule, String extend,
                                         String extend2, String distributionId, String adhibitionId,
                                         PayHttpCallback<List<CouponModel>> callback) {
        // Like requestCoupons, but sent to /coupons/new and without scope.
        send(OkGo.get(url("/coupons/new")), tag, params("user_id", userId, "app_id", appId, "rule", rule, "extend", extend,
                "extend2", extend2, "distribution_id", distributionId, "adhibition_id", adhibitionId),
                new TypeToken<List<CouponModel>>() { }.getType(), callback);
    }

    public static void adjustPrice(Activity activity, String tag, String orderId, String couponCode,
                                   PayHttpCallback<CeSuanAdjustPriceModel> callback) {
        // Posts the coupon code against the order; a null code sends no parameter.
        send(OkGo.post(url("/orders/" + orderId + "/adjust-price")), tag, params("coupon_code", couponCode),
                CeSuanAdjustPriceModel.class, callback);
    }

    public static void requestPayUrl(Activity activity, String tag, String orderId, String channelId, String appId,
                                     PayHttpCallback<String> callback) {
        // Only the pay_url field of the answer is passed on.
        sendForField(OkGo.post(url("/orders/" + orderId + "/pay-url")), tag, params("channel_id", channelId, "app_id", appId),
                "pay_url", String.class, callback);
    }

    /** The store product and payment id for paying an order in a store; the body is the server's JSON. */
    public static void requestGoogleSku(Activity activity, String payType, String channelId, String orderId, StringCallback callback) {
        // Unlike the calls above, the caller's StringCallback gets the raw response, errors
        // included, and the pay type also serves as the request tag.
        OkGo.<String>post(url("/google/sku")).tag(payType)
                .params(params("pay_type", payType, "channel_id", channelId, "order_id", orderId)).execute(callback);
    }

    /** Uploads a store purchase of an order; the server checks it and marks the order paid. */
    public static void uploadGooglePurchase(String orderId, String channelId, String paymentId, String sku, String purchaseToken,
                                            PayHttpCallback<Boolean> callback) {
        // Tagged "google" rather than by page, so cancelling a page's tag does not stop this
        // upload. The paid field reaches BillingManager as true, false or null.
        sendForField(OkGo.post(url("/google/verify")), "google", params("order_id", orderId, "channel_id", channelId,
                "payment_id", paymentId, "iap", sku, "purchase_token", purchaseToken), "paid", Boolean.class, callback);
    }

    public static void verifyPayPalOrder(Activity activity, String tag, String channelId, String v3OrderId, String payPalOrderId,
                                         PayHttpCallback<Boolean> callback) {
        // v3OrderId is sent as order_id beside the PayPal order id, and only the answer's paid
        // field is passed on.
        sendForField(OkGo.post(url("/paypal/verify")), tag, params("channel_id", channelId, "order_id", v3OrderId,
                "paypal_order_id", payPalOrderId), "paid", Boolean.class, callback);
    }

    public static void reportPayFailOrder(Activity activity, String payType, String orderId, String outOrderId, StringCallback callback) {
        // Like requestGoogleSku, it is tagged by pay type, and the caller's callback gets the raw
        // response.
        OkGo.<String>post(url("/fail-orders")).tag(payType)
                .params(params("pay_type", payType, "order_id", orderId, "out_order_id", outOrderId)).execute(callback);
    }
}
