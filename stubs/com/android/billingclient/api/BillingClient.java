/*
 * Stand-in for Google Play Billing (com.android.billingclient), which needs the Play Store: a store
 * whose products are read from stubs/standin/seed/play_products.json (working directory). Every
 * purchase flow answers USER_CANCELED; only a test's own approveNextPurchase() makes the next one
 * answer OK with a purchase.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
    }

    private static boolean approveNext;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the next purchase flow is paid. */
    public static void approveNextPurchase() {
        approveNext = true;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here, whereas the real builder keeps it to bind to the Play
        // Store.
        return new Builder();
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        // Reads the file on every call. A missing or unreadable file gives an error result with an
        // empty list.
        try (Reader reader = new FileReader("stubs/standin/seed/play_products.json")) {
            for (JsonElement item : JsonParser.parseReader(reader).getAsJsonArray()) {
                ProductDetails details = new ProductDetails(item.getAsJsonObject());
                for (QueryProductDetailsParams.Product product : params.products) {
                    if (product.productId.equals(details.getProductId()) && product.productType.equals(details.getProductType())) {
                        found.add(details);
                    }
                }
            }
        } catch (Exception e) {
            main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(6, String.valueOf(e)), found));
            return;
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (approveNext) {
            approveNext = false;
            String json = "{\"orderId\":\"GPA." + UUID.randomUUID() + "\",\"productId\":\"" + params.details.getProductId()
                    + "\",\"obfuscatedAccountId\":\"" + params.accountId + "\",\"purchaseToken\":\"" + UUID.randomUUID() + "\"}";
            Purchase purchase = new Purchase(json, "stand-in");
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        } else {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null));
        }
        // Answers OK without any connection, whereas the real client needs startConnection to have
        // finished first.
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener and without enablePendingPurchases, both of which the real
         * builder refuses with an exception.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
