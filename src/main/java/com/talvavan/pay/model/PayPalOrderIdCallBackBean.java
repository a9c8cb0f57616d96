/*
 * Holds three ids with no setters, so a bean is fixed once built; the no-argument form leaves all
 * three as empty strings rather than null.
 */
package com.talvavan.pay.model;

/** A PayPal checkout the buyer came back from: our channel and order, and PayPal's order id. */
public class PayPalOrderIdCallBackBean {

    private String channelId = "";
    private String v3OrderId = "";
    private String payPalOrderId = "";

    public PayPalOrderIdCallBackBean() {
    }

    /**
     * Stores the arguments as given, so a null argument replaces the empty-string default.
     */
    public PayPalOrderIdCallBackBean(String channelId, String v3OrderId, String payPalOrderId) {
        this.channelId = channelId;
        this.v3OrderId = v3OrderId;
        this.payPalOrderId = payPalOrderId;
    }

    public String getChannelId() { return channelId; }
    public String getV3OrderId() { return v3OrderId; }
    public String getPayPalOrderId() { return payPalOrderId; }
}
