/*
 * Serializable, getter-only holder for one pay channel, so it can be put whole into an intent or
 * bundle.
 */
package com.talvavan.pay.model;

import java.io.Serializable;

/** A pay channel: its id on the pay server, its mark (alipay_app, google_iap, ...) and name. */
public class PayChannelModel implements Serializable {

    private String id;
    private String mark;
    private String name;

    public String getId() { return id; }
    public String getMark() { return mark; }
    public String getName() { return name; }
}
