/*
 * Holds one store product's listing as a Serializable bean: identity and text fields, a single
 * price and optional subscription offers. Each offer carries a token, an optional id, tags, a base
 * plan id and a PricingPhases wrapper whose list holds the price phases. The top-level fields are
 * private with getters and setters, while the nested classes expose public fields and have only
 * setters. No method validates or transforms anything; every setter stores its argument as given,
 * null included.
 */
package com.talvavan.pay.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * 谷歌支付明细
 */
public class GmProductDetails implements Serializable {

    private String description;
    private String formattedPrice;
    private String name;
    private String offerCode;
    private String packageName;
    /**
     * Stored as a whole-number long, so the amount has no floating-point rounding; formattedPrice
     * is kept as a separate string.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String productId;
    private String productType;
    private String title;
    /**
     * Null until set; the getter returns the stored list itself, so callers share it with this
     * bean.
     */
    private List<SubscriptionOffer> subscriptionOfferDetailsList;

    public String getDescription() {
        return description;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public List<SubscriptionOffer> getSubscriptionOfferDetailsList() {
        return subscriptionOfferDetailsList;
    }

    public String getTitle() {
        return title;
    }

    public String getOfferCode() {
        return offerCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSubscriptionOfferDetailsList(List<SubscriptionOffer> subscriptionOfferDetailsList) {
        this.subscriptionOfferDetailsList = subscriptionOfferDetailsList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    /**
     * One subscription offer; its fields are public and have no getters, so readers access them
     * directly.
     */
    public static class SubscriptionOffer {

        public String offerToken;

        /**
         * May be null, as the annotation marks; no other field here carries that mark.
         */
        @Nullable
        public String offerId;

        public List<String> offerTags;

        public String basePlanId;

        public PricingPhases pricingPhases;

        public void setOfferToken(String offerToken) {
            this.offerToken = offerToken;
        }

        public void setOfferId(@Nullable String offerId) {
            this.offerId = offerId;
        }

        public void setOfferTags(List<String> offerTags) {
            this.offerTags = offerTags;
        }

        public void setBasePlanId(String basePlanId) {
            this.basePlanId = basePlanId;
        }

        public void setPricingPhases(PricingPhases pricingPhases) {
            this.pricingPhases = pricingPhases;
        }
    }

    /**
     * Wraps the phase list in its own object, so offer.pricingPhases.pricingPhases reaches the
     * list.
     */
    public static class PricingPhases {

        public List<PricingPhase> pricingPhases;

        public void setPricingPhases(List<PricingPhase> pricingPhases) {
            this.pricingPhases = pricingPhases;
        }
    }

    /**
     * One price phase of an offer, with price fields independent of the product's top-level price.
     */
    public static class PricingPhase {

        public String formattedPrice;

        public long priceAmountMicros;

        public String priceCurrencyCode;

        public String billingPeriod;

        public int recurrenceMode;

        public int billingCycleCount;

        public void setRecurrenceMode(int recurrenceMode) {
            this.recurrenceMode = recurrenceMode;
        }

        public void setBillingPeriod(String billingPeriod) {
            this.billingPeriod = billingPeriod;
        }

        /**
         * Unlike the other setters, the three price setters carry a 2 suffix and write the
         * same-named fields, so code that looks up setters by exact field name will not find them.
         */
        public void setFormattedPrice2(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public void setPriceAmountMicros2(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        public void setPriceCurrencyCode2(String priceCurrencyCode) {
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public void setBillingCycleCount(int billingCycleCount) {
            this.billingCycleCount = billingCycleCount;
        }
    }
}
