/*
 * Drives one payment. startPay asks the pay server for an order, keeps its order_sn in orderId,
 * reports it to the OrderIdListener and hands the order to the handler of the flow in the static
 * payFlow. Handlers must be made with the create methods before paying. Results reach the listener
 * by callback for Alipay and Google Play and through onActivityResult for UnionPay. orderId and
 * content stay on the controller, so each result carries its order.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.unionpay.UPPayAssistEx;
import com.velviria.base.http.HttpRequest;

import org.json.JSONObject;

import java.util.Collections;

import httpclient.HttpCallback;
import httpclient.HttpClient;
import httperror.HttpError;
import payalipay.AlipayHandler;
import payapi.PayApi;
import payunion.UnionPayHandler;
import paywechat.WechatPayHandler;

/**
 * Runs one payment: the pay server makes the order, then the chosen way ({@link #payFlow}) pays it
 * and the outcome goes to the listener. WeChat answers nothing here: its order is checked later.
 */
public class MMCPayController {

    public interface PayResultListener {
        void onPaySuccess(String orderId, String msg, ServiceContent content);

        void onPayFailed(String orderId, String msg, ServiceContent content);

        void onPayError(String orderId, String msg, ServiceContent content);
    }

    public interface OrderIdListener {
        void onOrderIdSaved(String orderId, int payType);
    }

    /** What was bought, as the server records it with the order. */
    public static class ServiceContent {
        public int type;
        public String json;

        public ServiceContent(int type, String json) {
            this.type = type;
            this.json = json;
        }
    }

    public enum MMCPayFlow {ALIPAY, WECHAT, UNIONPAY, GMPAY}

    /**
     * Static, so it is shared by every controller and read both when the request is built and when
     * the answer arrives. Its lower-cased name is sent as pay_way, and its ordinal (ALIPAY 0 …
     * GMPAY 3) goes to onOrderIdSaved, so reordering the enum changes both.
     */
    public static MMCPayFlow payFlow = MMCPayFlow.ALIPAY;

    private final Activity activity;
    private PayResultListener listener;
    private OrderIdListener orderIdListener;
    private AlipayHandler alipayHandler;
    private WechatPayHandler wechatPayHandler;
    private UnionPayHandler unionPayHandler;
    private String orderId;
    private ServiceContent content;

    public MMCPayController(Activity activity, PayResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public AlipayHandler createAlipayHandler(Activity activity) throws ClassNotFoundException {
        alipayHandler = new AlipayHandler(activity);
        return alipayHandler;
    }

    public WechatPayHandler createWechatPayHandler(Activity activity) throws ClassNotFoundException {
        // Class.forName throws ClassNotFoundException when the WeChat SDK is absent, so no handler
        // is made and the field keeps its old value; filterAvailable treats a null handler as a
        // missing way.
        Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
        wechatPayHandler = new WechatPayHandler(activity);
        return wechatPayHandler;
    }

    public UnionPayHandler createUnionPayHandler(Activity activity) throws ClassNotFoundException {
        unionPayHandler = new UnionPayHandler(activity);
        return unionPayHandler;
    }

    public void setOrderIdListener(OrderIdListener listener) {
        orderIdListener = listener;
    }

    public void startPay(final Activity activity, final PayIntentParams params) {
        // content is kept for every later callback; a null serviceContent is sent as an empty
        // service_content.
        content = params.serviceContent;
        HttpRequest request = new HttpRequest.Builder(PayApi.getCreateOrderUrl()).method(1)
                .addParam("appkey", PayApi.getAppKey())
                .addParam("product_id", params.productId)
                .addParam("service_id", params.serviceId)
                .addParam("prize_id", params.prizeId)
                .addParam("pay_way", payFlow.name().toLowerCase())
                .addParam("service_content", content == null ? "" : content.json)
                .build();
        HttpClient.getInstance(activity).send(request, new HttpCallback<String>() {
            @Override
            public void onError(HttpError error) {
                // A transport error comes before any order exists, so the order id is null.
                if (listener != null) listener.onPayError(null, error.getMessage(), content);
            }

            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject order = new JSONObject(body).getJSONObject("data");
                    orderId = order.getString("order_sn");
                    // Fired before the pay step and even after release, since release clears only
                    // listener.
                    if (orderIdListener != null) orderIdListener.onOrderIdSaved(orderId, payFlow.ordinal());
                    if (listener != null) pay(activity, params, order);
                } catch (Exception e) {
                    // A missing data object or order_sn, or an exception from the pay step, is
                    // reported as an error with whatever orderId holds at that point.
                    if (listener != null) listener.onPayError(orderId, String.valueOf(e.getMessage()), content);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void pay(Activity activity, PayIntentParams params, JSONObject order) {
        // optString gives an empty pay_info when it is absent; WeChat receives the whole order
        // object instead.
        String payInfo = order.optString("pay_info");
        switch (payFlow) {
            case ALIPAY:
                alipayHandler.pay(payInfo, (status, memo) -> {
                    if (listener == null) return;
                    // Any status other than this string reports a failure, with the handler's memo
                    // as the message.
                    if ("9000".equals(status)) listener.onPaySuccess(orderId, memo, content);
                    else listener.onPayFailed(orderId, memo, content);
                });
                break;
            case WECHAT:
                // Only a false return is reported here, as an error.
                if (!wechatPayHandler.pay(order)) listener.onPayError(orderId, "WeChat unavailable", content);
                break;
            case UNIONPAY:
                // When this succeeds, the UnionPay result comes back through onActivityResult.
                if (!unionPayHandler.pay(payInfo)) listener.onPayError(orderId, "UnionPay unavailable", content);
                break;
            case GMPAY:
                payByGooglePlay(activity, params.productKey);
                break;
        }
    }

    private void payByGooglePlay(final Activity activity, String productKey) {
        // The purchase listener reports success with the first purchase's order id as the message;
        // any other response code, or null purchases, is a failure.
        final BillingClient billing = BillingClient.newBuilder(activity).enablePendingPurchases().setListener((result, purchases) -> {
            if (listener == null) return;
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                listener.onPaySuccess(orderId, purchases.get(0).getOrderId(), content);
            } else {
                listener.onPayFailed(orderId, result.getDebugMessage(), content);
            }
        }).build();
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productKey).setProductType(BillingClient.ProductType.INAPP).build();
        billing.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                (result, details) -> {
                    if (listener == null) return;
                    // If no product matches productKey, an error is reported with the query's
                    // debug message.
                    if (details.isEmpty()) {
                        listener.onPayError(orderId, result.getDebugMessage(), content);
                        return;
                    }
                    ProductDetails found = details.get(0);
                    // The billing flow is launched for the first matching product, with the
                    // server's order id set as its account id.
                    billing.launchBillingFlow(activity, BillingFlowParams.newBuilder().setObfuscatedAccountId(orderId)
                            .setProductDetailsParamsList(Collections.singletonList(
                                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(found).build())).build());
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the UnionPay request code is handled; results that arrive after release are
        // dropped.
        if (requestCode != UPPayAssistEx.REQUEST_CODE || listener == null) return;
        String result = UnionPayHandler.result(data);
        // "success" leads to onPaySuccess and "cancel" to onPayFailed; any other result, null
        // included, leads to onPayError.
        if ("success".equals(result)) listener.onPaySuccess(orderId, result, content);
        else if ("cancel".equals(result)) listener.onPayFailed(orderId, result, content);
        else listener.onPayError(orderId, result, content);
    }

    /** Outcomes that arrive after this are dropped. */
    public void release() {
        listener = null;
    }
}
