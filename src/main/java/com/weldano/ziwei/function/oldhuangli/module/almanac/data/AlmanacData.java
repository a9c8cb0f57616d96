/*
 * Carries one day's old-almanac display values. It extends the HuangLi passed to the constructor
 * and adds public text fields for the solar and lunar dates, stem-branch pillars, zodiac, lucky
 * directions, sun and moon times and the day's festivals. No field is computed here: callers fill
 * them. The class itself only joins the lunar month and day text and builds a debugging dump.
 */
package com.weldano.ziwei.function.oldhuangli.module.almanac.data;

import android.text.SpannableString;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.feast.core.Feast;

import java.util.List;

/**
 * 老黄历数据
 */
public class AlmanacData extends HuangLi {
    // 公历字符串 1970/12/01
    public String solarStr;
    // 公历月份英文缩写
    public String monthStrEn;
    // 公历星期中文
    public String weekCNStr;
    // 公历星期英文
    public String weekENStr;
    // 农历字符串 农历一九七零年十一月初九生
    public String lunarStr;
    // 农历日字符串 初九
    public String lunarDayStr;
    // 农历月字符串 十一月大
    public String lunarMonthStr;
    // 农历年字符串 一九七零年
    public String lunarYearStr;
    // 农历年字符串 庚午年
    public String cyclicalYearStr;
    // 干支月字符串
    public String cyclicalMonthStr;
    // 干支日字符串 辛卯日
    public String cyclicalDayStr;
    /**
     * 时辰天干
     */
    public String[] shiChenGanArray = null;
    /**
     * 时辰地支
     */
    public String[] shiChenZhiArray = null;
    //时辰的吉凶
    public String[] shiChenJiXiongArray = null;
    /**
     * Printed by toString; as an int it reads 0 until a caller sets it.
     */
    public int position;
    //时柱
    public String cyclicalTimeStr;
    /**
     * 生肖
     */
    public String animalzcStr;
    /**
     * 生肖方位
     */
    public String animalfwStr;
    /**
     * 生肖纳音
     */
    public String animalnsStr;
    /**
     * 生肖相冲生肖
     */
    public String animalcsnsStr;


    /**
     * 平执天干
     */
    public String pzGanLabel;
    /**
     * 平执的天干解释
     */
    public String pzGanDesc;
    /**
     * 平执地支
     */
    public String pzZhiLabel;
    /**
     * 平执地支解释
     */
    public String pzZhiDesc;
    /**
     * 平执建除值神
     */
    public String pzJianchuLabel;
    /**
     * 平执建除神解释
     */
    public String pzJianchuDesc;


    /**
     * Numeric value kept beside fushenfwStr; neither of the two appears in toString.
     */
    public int fushenfw;
    public String fushenfwStr;

    public String lunarDateStr;
    /**
     * A boolean, so it reads false unless a caller sets it; it is printed in toString.
     */
    public boolean isLunarDay;

    /**
     * 纳音五行
     */
    public String nayinwuxingStr;
    /**
     * 星宿
     */
    public String xingXiuStr;
    //二十八星宿（名 + 五行 + 动物名）格式 星宿名 宿五行 星宿动物二十八星宿
    public String xingXiuFullStr;
    /**
     * 建除神值
     */
    public String jianChuStr;
    /**
     * Kept apart from jieQiStr and, unlike it, left out of toString.
     */
    public String jieQiName;
    /**
     * 当日节气名
     */
    public String jieQiStr;
    /**
     * 当日节气时间
     */
    public String jieQiTimeStr;
    /**
     * 当日福九
     */
    public String fujiuStr;
    /**
     * 当日天干五行
     */
    public String tianGanWuXingStr;
    /**
     * 当日地支五行
     */
    public String diZhiWuXingStr;
    /**
     * 当日星象：吉
     */
    public String xingshenStr;
    /**
     * 黄道日
     */
    public String huangdaoStr;
    /**
     * 喜神方位
     */
    public String xishenfwStr;
    /**
     * 贵神方位
     */
    public String guishenfwStr;
    /**
     * 阴贵神方位
     */
    public String yinguishenfwStr;
    /**
     * 财神方位
     */
    public String caishenfwStr;
    /**
     * 生门方位
     */
    public String shengmenfwStr;
    /**
     * 日出
     */
    public String richu;
    /**
     * 日落
     */
    public String riluo;
    /**
     * 中天
     */
    public String zhongtian;
    /**
     * 月落
     */
    public String yueluo;
    /**
     * 月出
     */
    public String yuechu;
    /**
     * 月中
     */
    public String yuezhong;
    /**
     * 天亮
     */
    public String tianliang;
    /**
     * 天黑
     */
    public String tianhei;
    public String sunTime;
    public String dayTime;

    /**
     * 时辰天干字符串
     */
    public SpannableString shichenGanStr;
    /**
     * The Spannable forms of the hour rows can carry styling spans, while the plain String fields
     * below hold the same kind of text without spans.
     */
    public SpannableString shichenZhiStr;
    public SpannableString shichenjixiongStr;
    public String shichenGan;
    public String shichenZhi;
    public String shichenjixiong;
    /**
     * 本初时间（从子时开始的位置）
     */
    public String solarShichen;

    /**
     * Neither of these two day strings appears in toString.
     */
    public String firstDayStr;
    public String secondDayStr;


    /**
     * 采图 id
     */
    public int caiTuId = -1;

    /**
     * Festival entries for the day; null until a caller assigns a list, and toString then prints
     * "null".
     */
    public List<Feast> festivalList;

    /**
     * The HuangLi argument goes to the superclass constructor, so the inherited fields that
     * toString reads, such as solarYear and lunarDay, hold whatever that constructor sets. The
     * added fields start at their defaults: null for objects, and -1 for caiTuId.
     */
    public AlmanacData(HuangLi cal) {
        super(cal);
    }

    /**
     * 根据农历返回月日字符串
     */
    public String getLunarMonthDay() {
        // Joins the two fields with no separator: "十一月大" and "初九" give "十一月大初九", and a null field
        // shows up as "null".
        return String.format("%s%s", lunarMonthStr, lunarDayStr);
    }

    @Override
    public String toString() {
        // The header adds 1 to solarMonth but not to lunarMonth, which treats solarMonth as
        // zero-based, so solarMonth 11 prints as 12. The inherited toString sits between the
        // header and the field list. Some fields, such as jieQiName, fushenfw, firstDayStr and the
        // hour arrays, are not printed.
        return String.format("[AlmanacData][公元%d/%d/%d, 农历%d/%d/%d]\n", solarYear, (solarMonth + 1), solarDay,
                lunarYear, lunarMonth, lunarDay) + super.toString() + "\n" +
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
