/* Stand-in for Google Play Billing (see BillingClient.java): a purchase, as the store's JSON. */
package com.android.billingclient.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Purchase {
    private final String originalJson;
    private final String signature;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    private String field(String key) {
        JsonObject json = JsonParser.parseString(originalJson).getAsJsonObject();
        // A missing key throws a NullPointerException here, where Play Billing's getters return an
        // empty or null value.
        return json.get(key).getAsString();
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return field("orderId");
    }

    public String getPurchaseToken() {
        return field("purchaseToken");
    }
}
