/*
 * Holds one tab, with no setters: a tag, a display name and its list of ZeriType entries, as built
 * by ZeriTypeData.
 */
package com.weldano.ziwei.huangli.bean;

import java.io.Serializable;
import java.util.List;

public class ZeriTabInfo implements Serializable {

    private String name;
    private String tag;
    private List<ZeriType> zeriTypeList;

    /**
     * Takes tag before name; the list is kept as passed, not copied.
     */
    public ZeriTabInfo(String tag, String name, List<ZeriType> zeriTypeList){
        this.tag = tag;
        this.name = name;
        this.zeriTypeList = zeriTypeList;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public List<ZeriType> getZeriTypeList() {
        return zeriTypeList;
    }
}
