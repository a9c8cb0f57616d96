/*
 * Builds the six yi or ji tabs of selectable items from fixed id tables and two string-array
 * resources. Table position i picks the group key groupFlages[i], the tab name categoryNames[i]
 * and the tag from getTabTag(i). Each id in the table picks its name from almanac_yiji_list.
 */
package com.weldano.ziwei.huangli.bean;

import android.content.Context;
import android.content.res.Resources;

import com.weldano.ziwei.R;

import java.util.ArrayList;
import java.util.List;

public class ZeriTypeData {
    /**
     * Each number indexes almanac_yiji_list, and 00 is an octal literal equal to 0. The largest id
     * across all tables is 70, so that array needs at least 71 entries.
     */
    private static final int[] YI_COMMENT = {13, 70, 49, 00, 18, 21, 47, 42, 28};
    //as human marriage
    private static final int[] YI_HUNYIN = {13, 00, 28, 15};
    private static final int[] YI_SHENGHUO = {6, 5, 11, 16, 55, 52, 18, 56, 36, 49, 70, 42, 50, 51, 48, 4, 8, 17, 26, 29, 43, 37, 1};
    //same as decoration
    private static final int[] YI_ZHUANGXIU = {62, 31, 41, 47, 45, 32, 30, 20, 9, 53};
    private static final int[] YI_SHANGYE = {21, 14, 27, 7, 22, 40, 24, 38, 39, 23, 19};
    private static final int[] YI_JISI = {12, 25, 33, 2, 44, 35, 34, 10};
    private static final int[][] YI_TABLES = {YI_COMMENT, YI_HUNYIN, YI_SHENGHUO, YI_ZHUANGXIU, YI_SHANGYE, YI_JISI};

    //部分大类直接用yi的类别
    private static final int[] JI_COMMENT = {13, 49, 00, 48, 18, 21, 47, 42, 28};
    private static final int[] JI_SHENGHUO = {6, 5, 11, 16, 55, 52, 18, 56, 36, 49, 42, 50, 51, 48, 4, 8, 17, 26, 29, 43, 37, 1, 63, 58, 60, 57, 59};
    private static final int[] JI_ZHUANGXIU = {62, 31, 64, 65, 41, 47, 45, 61, 32, 30, 66, 3, 20, 9, 53, 67, 68};
    /**
     * Must keep the same six-group order as YI_TABLES, since both are read by the same index.
     */
    private static final int[][] JI_TABLES = {JI_COMMENT, YI_HUNYIN, JI_SHENGHUO, JI_ZHUANGXIU, YI_SHANGYE, YI_JISI};

    private static String getTabTag(int index) {
        // For index 2 this gives "android:switcher:tab_:2".
        return "android:switcher:tab_:" + index;
    }

    public static List<ZeriTabInfo> getYijiListData(Context context, boolean isYI) {
        int[][] datas = isYI ? YI_TABLES : JI_TABLES;
        Resources res = context.getResources();
        String[] categoryNames = res.getStringArray(R.array.alc_yiji_group_names);
        String[] groupFlages = {"changyong", "hunyin", "shenghuo", "jianzhu", "gongshang", "jisi"};
        String[] zeriNames = res.getStringArray(R.array.almanac_yiji_list);
        List<ZeriTabInfo> zeriTabInfos = new ArrayList<>();
        for (int i = 0, l = datas.length; i < l; i++) {
            int[] ids = datas[i];
            List<ZeriType> giantList = new ArrayList<>();
            for (int id : ids) {
                // Only id 13 is marked double. An id present in several groups, such as 18, yields
                // a separate ZeriType in each group.
                ZeriType zeriType = new ZeriType(zeriNames[id], id, isYI, id == 13);
                zeriType.groupNameFlag = groupFlages[i];
                giantList.add(zeriType);
            }
            ZeriTabInfo zeriTabInfo = new ZeriTabInfo(getTabTag(i), categoryNames[i], giantList);
            zeriTabInfos.add(zeriTabInfo);
        }
        return zeriTabInfos;
    }
}
