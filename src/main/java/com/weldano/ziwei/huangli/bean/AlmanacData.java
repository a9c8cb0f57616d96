/*
 * Holds one day's almanac values as display-ready text on top of the fields inherited from
 * HuangLi. The constructor passes an existing HuangLi to the superclass, and each added field is
 * public and stays null, false, 0 or -1 until other code fills it in; nothing here computes them.
 * toString joins a short solar and lunar header, the superclass's own string and every added
 * field, which is handy for logging a whole day at once.
 */
package com.weldano.ziwei.huangli.bean;

import android.text.SpannableString;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.feast.core.Feast;

import java.util.List;

public class AlmanacData
extends HuangLi{
    /**
     * Text forms of the solar date and weekday, with Chinese and English weekday variants side by
     * side; they are separate fields with no link to the inherited numeric date, so they change
     * only when assigned.
     */
    public String solarStr, monthStrEn, weekCNStr, weekENStr; // 公历，星期

    public String lunarStr, lunarDayStr, lunarMonthStr, lunarYearStr;
    public String cyclicalYearStr, cyclicalMonthStr, cyclicalDayStr, cyclicalTimeStr;

    public String animalzcStr, animalfwStr, animalnsStr, animalcsnsStr; // 生肖，生肖方位，虚岁，初生虚岁
    public String pzGanLabel, pzGanDesc, pzZhiLabel, pzZhiDesc, pzJianchuLabel, pzJianchuDesc;

    public String lunarDateStr;
    public boolean isLunarDay;

    public String nayinwuxingStr;

    public String xingXiuStr, xingXiuFullStr;
    public String jianChuStr;
    public String jieQiStr, jieQiTimeStr;
    public String fujiuStr;
    public String tianGanWuXingStr, diZhiWuXingStr, xingshenStr, huangdaoStr;
    public String xishenfwStr, guishenfwStr, yinguishenfwStr, caishenfwStr, shengmenfwStr;

    public String richu, riluo, zhongtian, yueluo, yuechu, yuezhong, tianliang, tianhei;
    public String sunTime, dayTime;
    /**
     * These three values are kept twice, as SpannableString for styled display and as plain String
     * below; the two sets are independent fields and nothing here keeps them in step.
     */
    public SpannableString shichenGanStr, shichenZhiStr, shichenjixiongStr;
    public String shichenGan, shichenZhi, shichenjixiong;
    public String solarShichen;

    /**
     * position and caiTuId are read by nothing in this class except toString; caiTuId starts at -1
     * rather than 0 until assigned.
     */
    public int position;
    public int caiTuId = -1;

    /**
     * Null until assigned, in which case toString prints null instead of a list.
     */
    public List<Feast> festivalList;

    /**
     * Only the superclass constructor receives huangli; every field declared here keeps its
     * default value afterwards.
     */
    public AlmanacData(HuangLi huangli) {
        super(huangli);
    }

    @Override
    public String toString() {
        // The header adds 1 to solarMonth but prints lunarMonth as stored, so a stored solarMonth
        // of 0 shows as month 1. Null fields print as the text null, and the SpannableString
        // fields print through their own toString without quotes.
        return String.format("[AlmanacData][公元%d/%d/%d, 农历%d/%d/%d]\n", solarYear, solarMonth+1, solarDay, lunarYear, lunarMonth, lunarDay)
                + super.toString() + "\n" +
                "AlmanacData{" +
                "solarStr='" + solarStr + '\'' +
                ", monthStrEn='" + monthStrEn + '\'' +
                ", weekCNStr='" + weekCNStr + '\'' +
                ", weekENStr='" + weekENStr + '\'' +
                ", lunarStr='" + lunarStr + '\'' +
                ", lunarDayStr='" + lunarDayStr + '\'' +
                ", lunarMonthStr='" + lunarMonthStr + '\'' +
                ", lunarYearStr='" + lunarYearStr + '\'' +
                ", cyclicalYearStr='" + cyclicalYearStr + '\'' +
                ", cyclicalMonthStr='" + cyclicalMonthStr + '\'' +
                ", cyclicalDayStr='" + cyclicalDayStr + '\'' +
                ", cyclicalTimeStr='" + cyclicalTimeStr + '\'' +
                ", animalzcStr='" + animalzcStr + '\'' +
                ", animalfwStr='" + animalfwStr + '\'' +
                ", animalnsStr='" + animalnsStr + '\'' +
                ", animalcsnsStr='" + animalcsnsStr + '\'' +
                ", pzGanLabel='" + pzGanLabel + '\'' +
                ", pzGanDesc='" + pzGanDesc + '\'' +
                ", pzZhiLabel='" + pzZhiLabel + '\'' +
                ", pzZhiDesc='" + pzZhiDesc + '\'' +
                ", pzJianchuLabel='" + pzJianchuLabel + '\'' +
                ", pzJianchuDesc='" + pzJianchuDesc + '\'' +
                ", lunarDateStr='" + lunarDateStr + '\'' +
                ", isLunarDay=" + isLunarDay +
                ", nayinwuxingStr='" + nayinwuxingStr + '\'' +
                ", xingXiuStr='" + xingXiuStr + '\'' +
                ", xingXiuFullStr='" + xingXiuFullStr + '\'' +
                ", jianChuStr='" + jianChuStr + '\'' +
                ", jieQiStr='" + jieQiStr + '\'' +
                ", jieQiTimeStr='" + jieQiTimeStr + '\'' +
                ", fujiuStr='" + fujiuStr + '\'' +
                ", tianGanWuXingStr='" + tianGanWuXingStr + '\'' +
                ", diZhiWuXingStr='" + diZhiWuXingStr + '\'' +
                ", xingshenStr='" + xingshenStr + '\'' +
                ", huangdaoStr='" + huangdaoStr + '\'' +
                ", xishenfwStr='" + xishenfwStr + '\'' +
                ", guishenfwStr='" + guishenfwStr + '\'' +
                ", yinguishenfwStr='" + yinguishenfwStr + '\'' +
                ", caishenfwStr='" + caishenfwStr + '\'' +
                ", shengmenfwStr='" + shengmenfwStr + '\'' +
                ", richu='" + richu + '\'' +
                ", riluo='" + riluo + '\'' +
                ", zhongtian='" + zhongtian + '\'' +
                ", yueluo='" + yueluo + '\'' +
                ", yuechu='" + yuechu + '\'' +
                ", yuezhong='" + yuezhong + '\'' +
                ", tianliang='" + tianliang + '\'' +
                ", tianhei='" + tianhei + '\'' +
                ", sunTime='" + sunTime + '\'' +
                ", dayTime='" + dayTime + '\'' +
                ", shichenGanStr=" + shichenGanStr +
                ", shichenZhiStr=" + shichenZhiStr +
                ", shichenjixiongStr=" + shichenjixiongStr +
                ", shichenGan='" + shichenGan + '\'' +
                ", shichenZhi='" + shichenZhi + '\'' +
                ", shichenjixiong='" + shichenjixiong + '\'' +
                ", solarShichen='" + solarShichen + '\'' +
                ", position=" + position +
                ", caiTuId=" + caiTuId +
                ", festivalList=" + festivalList +
                '}';
    }
}
