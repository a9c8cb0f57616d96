/*
 * Serializable, getter-only price of one pay point as the server quotes it: the current and
 * original amount, a limited-time adjustment with its end, and the store products it maps to.
 */
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

/** What the products of a pay request cost, as the pay server prices them. */
public class PayPointModel implements Serializable {

    private String name;
    private float amount;
    private float originAmount;
    private String currency;
    private boolean priceAdjustment;
    /** End of the price adjustment, "yyyy-MM-dd HH:mm:ss". */
    private String priceAdjustmentE;
    /**
     * May hold several entries; pick one by type, as nothing here orders them.
     */
    private List<IapBean> iapList;
    private IapPayBean iapPayBean;

    public String getName() { return name; }
    public float getAmount() { return amount; }
    public float getOriginAmount() { return originAmount; }
    public String getCurrency() { return currency; }
    public boolean isPriceAdjustment() { return priceAdjustment; }
    public String getPriceAdjustmentE() { return priceAdjustmentE; }
    public List<IapBean> getIapList() { return iapList; }
    public IapPayBean getIapPayBean() { return iapPayBean; }

    /** A store product for this pay point: type "google" and its product id. */
    public static class IapBean implements Serializable {
        private String type;
        private String iap;

        public String getType() { return type; }
        public String getIap() { return iap; }
    }

    public static class IapPayBean implements Serializable {
        /**
         * Boxed Double, unlike the float amounts above, so a missing store price can stay null
         * instead of reading as 0.
         */
        private Double amount;
        private String currency;

        public Double getAmount() { return amount; }
        public String getCurrency() { return currency; }
    }
}
