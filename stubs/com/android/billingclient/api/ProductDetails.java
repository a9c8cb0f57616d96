/* Stand-in for Google Play Billing (see BillingClient.java): a store product, read from the store's seed. */
package com.android.billingclient.api;

import com.google.gson.JsonObject;

public final class ProductDetails {
    private final JsonObject json;
    private final OneTimePurchaseOfferDetails oneTime;

    ProductDetails(JsonObject json) {
        this.json = json;
        // An offer exists here only when the seed's flat object has price_micros, whose price
        // fields it reads; the Play library instead parses a nested one-time offer object.
        this.oneTime = json.has("price_micros") ? new OneTimePurchaseOfferDetails(json) : null;
    }

    public String getProductId() {
        return json.get("productId").getAsString();
    }

    public String getProductType() {
        return json.get("type").getAsString();
    }

    public String getTitle() {
        return json.get("title").getAsString();
    }

    public String getName() {
        return json.get("name").getAsString();
    }

    public String getDescription() {
        return json.get("description").getAsString();
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTime;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final JsonObject json;

        OneTimePurchaseOfferDetails(JsonObject json) {
            this.json = json;
        }

        public String getFormattedPrice() {
            return json.get("formatted_price").getAsString();
        }

        public long getPriceAmountMicros() {
            return json.get("price_micros").getAsLong();
        }

        public String getPriceCurrencyCode() {
            return json.get("currency").getAsString();
        }
    }
}
