/*
 * Prices arrive as strings; AppContext's pay parses price or vip_price into a float amount.
 */
package com.talvavan.mingdeng.model;

import com.google.gson.annotations.Expose;

/** A price option; default_pay is "true" for the one chosen at first. */
public class LampDetailPay {

    @Expose
    private String explain, price, vip_price, default_pay;

    public String getExplain() { return explain; }
    public String getPrice() { return price; }
    public String getVip_price() { return vip_price; }
    public String getDefault_pay() { return default_pay; }
}
