/*
 * Mutable set of public fields describing one day cell of a month panel: solar date parts, display
 * strings, flags for today, weekend, public holiday and isTiaoXiu, a count, and decoration flags;
 * it has no behavior.
 */
package com.weldano.ziwei.huangli.bean;

/**
 * 日期面板的Info
 */
public class MonthDayInfo {
    public int solarYear;
    public int solarMonth;
    public int solarDay;
    public String solarStr;
    public boolean isToday;
    public String lunarDayStr;
    public String cyclicalDayStr;
    public String weekENStr;
    public String weekCNStr;
    public String monthStrEn;
    public boolean isWeekEnd;
    public boolean isPublicHoliday;
    public boolean isTiaoXiu;
    public int mNotiNum;
    public boolean isDecorBG;
    public boolean isDecorT;
    public boolean isDecorL;
    public boolean isDecorR;
    public boolean isDecorTL;
    public boolean isDecorTR;
}
