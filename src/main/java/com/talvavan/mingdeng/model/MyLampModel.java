/*
 * Serializable, so it can be put into an Intent or Bundle as an extra; end_time is a string and
 * needs parsing before any time comparison.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;

/** A lamp of the user: its list, the blessed name and when it goes out (epoch seconds). */
public class MyLampModel implements Serializable {

    private String lamp_id, list_id, wish_bless, end_time;

    public String getLamp_id() { return lamp_id; }
    public String getList_id() { return list_id; }
    public String getWish_bless() { return wish_bless; }
    public String getEnd_time() { return end_time; }
}
