/*
 * Public-field holder of the person an order is for, Serializable so it can ride inside PayParams
 * into an intent.
 */
package com.talvavan.pay.model;

import java.io.Serializable;

/** The user record an order is made for (sent with the order as it is). */
public class RecordModel implements Serializable {
    public String id;
    public String name;
    public String gender;
    /** yyyyMMddHHmmss */
    public String birthday;
}
