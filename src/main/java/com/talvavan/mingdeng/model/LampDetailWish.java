/*
 * Both values are strings, so the birthday must be parsed and its unit judged by digit count
 * before use: 10 digits means seconds.
 */
package com.talvavan.mingdeng.model;

import com.google.gson.annotations.Expose;

/** The wish on a lamp: the blessed name and the birthday (seconds, or milliseconds when longer than 11 digits). */
public class LampDetailWish {

    @Expose
    private String wish_bless, wish_birthday;

    public String getWish_bless() { return wish_bless; }
    public String getWish_birthday() { return wish_birthday; }
}
