/*
 * Gson wrapper whose data field holds one lamp pack's detail.
 */
package com.talvavan.mingdeng.model;

import com.google.gson.annotations.Expose;

public class GroupLampDetailBean {

    @Expose
    private GroupLampDetailData data;

    public GroupLampDetailData getData() { return data; }
}
