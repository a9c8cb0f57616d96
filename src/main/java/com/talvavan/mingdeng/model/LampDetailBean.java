/*
 * Gson wrapper whose data field holds a list of lamp details.
 */
package com.talvavan.mingdeng.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LampDetailBean {

    @Expose
    private List<LampDetailData> data;

    public List<LampDetailData> getData() { return data; }
}
