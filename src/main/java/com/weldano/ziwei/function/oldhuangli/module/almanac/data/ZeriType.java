/*
 * Describes one selectable 宜 or 忌 item: its display name, internal name and id, plus flags for
 * whether it is 宜, whether it may be chosen more than once, which kind of item it is, and whether
 * it uses bazi. The two factories build 宜 items from a names array, and the shorter constructor
 * sets isDouble to false.
 */
package com.weldano.ziwei.function.oldhuangli.module.almanac.data;

import java.io.Serializable;

public class ZeriType implements Serializable {
    private static final long serialVersionUID = -3974539958709824909L;
    /**
     * 展示给用户的名字
     */
    public String shownName;

    /**
     * 宜忌事项名称
     */
    public String name;

    /**
     * 宜忌事项ID
     */
    public int id;

    /**
     * 是 宜 还是 忌事
     */
    public boolean isYi;

    /**
     * 能否多次选择
     */
    public boolean isDouble;

    /**
     * 用于判断是宜忌事务 还是顺吉之神
     */
    public boolean isZeri = true;

    /**
     * Defaults to false; nothing in this class sets it.
     */
    public boolean useBazi = false;

    /**
     * The stored name comes from names[id], but shownName comes from names[position], and the id
     * field is set to position. Example: position 3 and id 13 give name names[13], shownName
     * names[3] and id 3. Both indexes must lie inside names.
     */
    public static ZeriType newZeYiType(String[] names, int position, int id) {
        ZeriType type = new ZeriType(names[id], position, true);
        type.shownName = names[position];
        return type;
    }

    /**
     * Name and shown name are both names[position], and the id equals position.
     */
    public static ZeriType newZeYiType(String[] names, int position) {
        ZeriType type = new ZeriType(names[position], position, true);
        type.shownName = names[position];
        return type;
    }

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
