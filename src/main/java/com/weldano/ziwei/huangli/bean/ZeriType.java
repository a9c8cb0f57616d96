/*
 * Describes one selectable yi or ji item: its display name, its index into the name array, and
 * several flags. The constructors set name, id, isYi and isDouble; isZeri and useBazi keep their
 * defaults, and groupNameFlag and shownName start null until assigned.
 */
package com.weldano.ziwei.huangli.bean;

import java.io.Serializable;

public class ZeriType implements Serializable {
    private static final long serialVersionUID = -3974539958709824909L;
    public String name;
    public int id;//显示名称对应的数组下标
    public boolean isYi;//是不是‘宜’
    public boolean isDouble;
    public boolean isZeri = true;//是不是择日测算
    public boolean useBazi = false;//是否使用八字
    /**
     * ZeriTypeData sets this to the key of the group the item belongs to, such as hunyin.
     */
    public String groupNameFlag;
    public String shownName;

    /**
     * Delegates with isDouble set to false.
     */
    public ZeriType(String name, int id, boolean isYi) {
        this(name, id, isYi, false);
    }

    public ZeriType(String name, int id, boolean isYi, boolean isDouble) {
        this.name = name;
        this.id = id;
        this.isYi = isYi;
        this.isDouble = isDouble;
    }

    @Override
    public String toString() {
        return "ZeriType{" +
                "shownName='" + shownName + '\'' +
                ", name='" + name + '\'' +
                ", id=" + id +
                ", isYi=" + isYi +
                ", isDouble=" + isDouble +
                ", isZeri=" + isZeri +
                ", useBazi=" + useBazi +
                '}';
    }
}
