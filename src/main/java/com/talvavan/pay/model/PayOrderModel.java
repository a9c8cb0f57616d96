/*
 * Serializable, getter-only snapshot of one order, giving amount beside originalAmount and
 * carrying its currency, paid flag, module title and per-method pay URLs.
 */
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.Map;

/** An order of the pay server. */
public class PayOrderModel implements Serializable {

    private String orderId;
    private boolean pay;
    private String subject;
    private float amount;
    private float originalAmount;
    private String currency;
    private PayModule payModule;
    /** Pay method mark (paypal_app, chinatrust, ...) to the web page that pays this order. */
    private Map<String, String> payUrls;

    public String getOrderId() { return orderId; }
    public boolean isPay() { return pay; }
    public String getSubject() { return subject; }
    public float getAmount() { return amount; }
    public float getOriginalAmount() { return originalAmount; }
    public String getCurrency() { return currency; }
    public PayModule getPayModule() { return payModule; }

    /**
     * Looks the method up in payUrls and gives null both when the order has no URL map and when
     * the map lacks that method, so callers cannot tell the two apart.
     */
    public String getPayUrlByPayMethod(String method) {
        return payUrls == null ? null : payUrls.get(method);
    }

    public static class PayModule implements Serializable {
        private String title;

        public String getTitle() { return title; }
    }
}
