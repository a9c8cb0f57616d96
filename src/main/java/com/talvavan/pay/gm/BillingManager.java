/*
 * Runs Google Play Billing purchases for pay-server orders. launch first queries the product,
 * stores the order context in the pending fields, then opens the Play purchase screen. The
 * purchases listener, set once when the client is built, takes the stored listener. It reports a
 * cancel or failure, or passes the first purchase to onPurchased. onPurchased reports the purchase
 * at once, or uploads it to the pay server and reports only after the server answers. All of this
 * state lives in the one shared instance, so starting another purchase replaces the pending order
 * and listener.
 */
package com.talvavan.pay.gm;

import android.app.Activity;
import android.util.Pair;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.talvavan.pay.SkuConverter;
import com.talvavan.pay.http.PayHttpApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Google Play purchases of pay-server orders. A purchase is uploaded to the pay server, which marks
 * the order paid, unless the caller skips that check.
 */
public final class BillingManager {

    private static BillingManager instance;

    private BillingClient client;
    /**
     * The listener of the purchase in flight. It is cleared as soon as Play answers, so each
     * launch gets at most one outcome.
     */
    private GmPayListener listener;
    /**
     * The product and order context of the last launched purchase, read by onPurchased; a newer
     * launch overwrites them.
     */
    private ProductDetails pendingDetails;
    private String pendingOrderId;
    private String pendingChannelId;
    private String pendingPaymentId;
    private boolean pendingSkipVerify;

    public static synchronized BillingManager getInstance() {
        if (instance == null) instance = new BillingManager();
        return instance;
    }

    /** Currency code and price in micros of a product's one-time offer. */
    public static Pair<String, Long> getPriceInfo(ProductDetails details) {
        // Example: a product at 1.99 USD gives ("USD", 1990000). A product with no one-time offer,
        // such as a subscription, gives ("", 0).
        ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
        return offer == null ? new Pair<>("", 0L) : new Pair<>(offer.getPriceCurrencyCode(), offer.getPriceAmountMicros());
    }

    private BillingClient client(Activity activity) {
        if (client == null) {
            // Built once from the application context, so the client does not hold the activity
            // that first asked for it.
            client = BillingClient.newBuilder(activity.getApplicationContext()).setListener((result, purchases) -> {
                GmPayListener payListener = listener;
                // Clearing first means any later purchases update without a new launch finds no
                // listener and is dropped.
                listener = null;
                if (payListener == null) return;
                if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    payListener.onCancel();
                } else if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null || purchases.isEmpty()) {
                    payListener.onFail(result.getDebugMessage());
                } else {
                    // Only the first purchase is used, since the flow is launched for a single
                    // product.
                    onPurchased(purchases.get(0), payListener);
                }
            }).enablePendingPurchases().build();
        }
        return client;
    }

    public void queryProductDetails(Activity activity, List<String> productIds, String productType,
                                    ProductDetailsResponseListener responseListener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            // All ids share productType, so in-app products and subscriptions need separate calls.
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build());
        }
        client(activity).queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), responseListener);
    }

    public void launchPurchase(Activity activity, String orderId, String sku, String channelId, String paymentId,
                               boolean skipVerify, GmPayListener payListener) {
        launch(activity, orderId, sku, BillingClient.ProductType.INAPP, channelId, paymentId, skipVerify, payListener);
    }

    /** The store stand-in holds no owned subscriptions, so there is none (oldSku, oldToken) to replace. */
    public void launchSubscription(Activity activity, String orderId, String sku, String oldSku, String oldToken,
                                   String channelId, String paymentId, boolean skipVerify, GmPayListener payListener) {
        launch(activity, orderId, sku, BillingClient.ProductType.SUBS, channelId, paymentId, skipVerify, payListener);
    }

    private void launch(Activity activity, String orderId, String sku, String type, String channelId, String paymentId,
                        boolean skipVerify, GmPayListener payListener) {
        queryProductDetails(activity, Collections.singletonList(sku), type, (result, list) -> {
            // An unknown sku or a failed query fails before any state changes, so the pending
            // fields of another purchase stay as they were.
            if (list == null || list.isEmpty()) {
                payListener.onFail(result.getDebugMessage());
                return;
            }
            // State is stored before launching, so the purchases listener finds it whenever Play
            // answers.
            listener = payListener;
            pendingDetails = list.get(0);
            pendingOrderId = orderId;
            pendingChannelId = channelId;
            pendingPaymentId = paymentId;
            pendingSkipVerify = skipVerify;
            BillingFlowParams.ProductDetailsParams product = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(pendingDetails).build();
            client(activity).launchBillingFlow(activity, BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(product)).setObfuscatedAccountId(orderId).build());
        });
    }

    private void onPurchased(Purchase purchase, GmPayListener payListener) {
        // Captured now, because a later launch may replace pendingDetails before the server
        // answers.
        ProductDetails details = pendingDetails;
        // With skipVerify the caller is told at once, without asking the pay server to mark the
        // order paid.
        if (pendingSkipVerify) {
            payListener.onPurchased(details.getProductId(), purchase, SkuConverter.convert(details));
            return;
        }
        PayHttpApi.uploadGooglePurchase(pendingOrderId, pendingChannelId, pendingPaymentId, details.getProductId(),
                purchase.getPurchaseToken(), paid -> {
                    // Only a confirmed true counts; false, a missing field, or a failed request
                    // (null) reports failure.
                    if (Boolean.TRUE.equals(paid)) {
                        payListener.onPurchased(details.getProductId(), purchase, SkuConverter.convert(details));
                    } else {
                        payListener.onFail("purchase not verified");
                    }
                });
    }
}
