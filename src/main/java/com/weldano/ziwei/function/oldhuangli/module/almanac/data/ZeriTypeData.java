/*
 * Looks up a 宜 item by category and index. Each category is an array of indexes into the
 * almanac_yiji_list string array, and getYiZeRiType returns a ZeriType only when the index is in
 * the chosen category. Otherwise it returns null.
 */
package com.weldano.ziwei.function.oldhuangli.module.almanac.data;

import com.weldano.ziwei.R;

import util.DimenUtils;

public class ZeriTypeData {

    // 常用
    private static final int[] YI_COMMENT = {
            13, 70, 49, 0, 18,
            21, 47, 42, 28
    };

    // 婚姻
    private static final int[] YI_HUNYIN = {
            13, 0, 28, 15
    };

    // 生活
    private static final int[] YI_SHENGHUO = {
            6, 5, 11, 16, 55, 52, 18, 56, 36,
            49, 70, 42, 50, 51, 48, 4, 8,
            17, 26, 29, 43, 37, 1,
    };

    // 装修
    private static final int[] YI_ZHUANGXIU = {
            62, 31, 41, 47, 45, 32, 30, 20, 9, 53,
    };

    // 商业
    private static final int[] YI_SHANGYE = {
            21, 14, 27, 7, 22, 40, 24, 38, 39, 23,
            19
    };

    // 祭祀
    private static final int[] YI_JISI = {
            12, 25, 33, 2, 44, 35, 34, 10
    };

    /**
     * The outer index is the type argument: 0 common, 1 marriage, 2 daily life, 3 renovation, 4
     * business, 5 sacrifice.
     */
    private static final int[][] YI_TABLES = {
            YI_COMMENT, YI_HUNYIN, YI_SHENGHUO,
            YI_ZHUANGXIU, YI_SHANGYE, YI_JISI
    };

    public static ZeriType getYiZeRiType(int type, int position) {
        // A type of 6 or more has no table and gives null.
        if (type >= YI_TABLES.length) {
            return null;
        }
        int[] yiTypes = YI_TABLES[type];
        String[] names = DimenUtils.getStringArray(R.array.almanac_yiji_list);

        for (int pos : yiTypes) {
            if (pos == position) {
                String name = names[pos];
                // Index 13 is the only one marked as allowing repeat choice, and it sits in both
                // the common and marriage lists. Example: type 1 and position 13 give a
                // multi-choice item named names[13]; type 1 and position 6 give null, since 6 is
                // not in the marriage list.
                ZeriType zeriType = new ZeriType(name, pos, true, pos == 13);
                zeriType.shownName = name;
                return zeriType;
            }
        }

        return null;
    }
}
