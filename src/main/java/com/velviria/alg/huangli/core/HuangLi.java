/*
 * Mutable public-field record of one almanac day, with a copy constructor and a toString for
 * logging.
 */
package com.velviria.alg.huangli.core;

/**
 * One day of the almanac: its solar and lunar date (solarMonth 0-based), its 值神 (xingshen), 建除
 * (jianchu) and 星宿 (xingxiu) as indexes, and its 宜 and 忌 items ("#"-separated).
 */
public class HuangLi {

    public int solarYear;
    public int solarMonth;
    public int solarDay;
    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
    public int xingshen;
    public int jianchu;
    public int xingxiu;
    /**
     * Typed Object, so it starts as an empty string but may hold any value.
     */
    public Object yidata = "";
    public Object jidata = "";

    public HuangLi() {
    }

    /**
     * Copies every field; yidata and jidata are copied as references, so a mutable object held
     * there is shared by both days.
     */
    public HuangLi(HuangLi other) {
        solarYear = other.solarYear;
        solarMonth = other.solarMonth;
        solarDay = other.solarDay;
        lunarYear = other.lunarYear;
        lunarMonth = other.lunarMonth;
        lunarDay = other.lunarDay;
        xingshen = other.xingshen;
        jianchu = other.jianchu;
        xingxiu = other.xingxiu;
        yidata = other.yidata;
        jidata = other.jidata;
    }

    @Override
    public String toString() {
        // Prints only the three indexes and the 宜 and 忌 data; the dates are left out.
        return "HuangLi{xingshen=" + xingshen + ", jianchu=" + jianchu + ", xingxiu=" + xingxiu
                + ", yi=" + yidata + ", ji=" + jidata + "}";
    }
}
