/*
 * Scores a day for date choosing: each helper reads one index from the day (xingshen, jianchu or
 * xingxiu) and returns 0 or 10, and the public methods add these parts up. getTodayScore sums
 * three item-free parts into a range of 0 to 30. getFitScore sums three item-aware parts, also 0
 * to 30, and getFinalScore then adjusts that by the day's yi and ji text: +10 when the yi text
 * lists the item, -20 when the yi text does not but the ji text does, or a flat -2 when the yi
 * text holds a whole-day blocking phrase. Item names are compared in both simplified and
 * traditional Chinese forms, and all methods are static with no shared state.
 */
package com.weldano.ziwei.huangli.bean;

import com.weldano.ziwei.function.oldhuangli.module.almanac.data.AlmanacData;

import android.text.TextUtils;

/**
 * ChooseDayScore
 * 择日及当天日历分数计算
 */
public class ChooseDayScore {

    /**
     * Requires non-null yidata, jidata and selectedItem, since toString and contains are called on
     * them. Every other path yields a multiple of 10, so -2 can be told apart from any real score.
     * Worked case: a fit score of 20 whose yi text contains the item returns 30 and skips the ji
     * check; the same day with the item only in the ji text returns 0.
     */
    public static int getFinalScore(AlmanacData hlcDay, String selectedItem) {
        String yiData = hlcDay.yidata.toString();
        String jiData = hlcDay.jidata.toString();
        // Checked before any scoring, so a blocking phrase anywhere in the yi text overrides every
        // other factor; each phrase is tested in simplified and traditional form.
        if (yiData.contains("诸事不利") || yiData.contains("諸事不利") || yiData.contains("日值四废") || yiData.contains("日值四廢") ||
                yiData.contains("大事不宜") || yiData.contains("大事不宜") || yiData.contains("日值上朔") || yiData.contains("日值上朔") ||
                yiData.contains("大事勿用") || yiData.contains("大事勿用") || yiData.contains("日值月破") || yiData.contains("日值月破") ||
                yiData.contains("诸事不宜") || yiData.contains("諸事不宜") || yiData.contains("日值四离") || yiData.contains("日值四離") ||
                yiData.contains("日值四绝") || yiData.contains("日值四絕") || yiData.contains("余事勿取") || yiData.contains("餘事勿取") ||
                yiData.contains("日值岁破") || yiData.contains("日值歲破")) {
            return -2;
        }
        int score = getFitScore(hlcDay, selectedItem);
        if (!TextUtils.isEmpty(yiData)) {
            // 装修 is not searched for as itself: the day counts as suitable only if its yi text
            // contains 修饰垣墙 or 修飾垣牆. The equals test uses the simplified form only, so 裝修 takes
            // the general branch and is searched for literally.
            if ("装修".equals(selectedItem)) {
                if (yiData.contains("修饰垣墙")) {
                    score += 10;
                    return score;
                } else if (yiData.contains("修飾垣牆")) {
                    score += 10;
                    return score;
                }
            } else if (yiData.contains(selectedItem)) {
                score += 10;
                return score;
            }
        }
        if (!TextUtils.isEmpty(jiData)) {
            if (jiData.contains(selectedItem)) {
                // Reached only when the yi text did not match, e.g. a fit score of 10 becomes -10.
                score -= 20;
            }
        }
        return score;
    }

    /**
     * Adds the item-aware xingshen, jianchu and xiu parts; each contributes 0 or 10, giving 0 to
     * 30 without looking at the yi or ji text.
     */
    public static int getFitScore(AlmanacData hlcDay, String selectedItem) {
        int fitScore = getHeidaohuangdaoScore(hlcDay, selectedItem);
        fitScore += getShen(hlcDay, selectedItem);
        fitScore += getXiuScore(hlcDay, selectedItem);
        return fitScore;
    }

    /**
     * Returns 10 whenever the item-free check already does for xingshen 0, 1, 4, 5, 7 or 10;
     * otherwise xingshen 6 earns 10 only for the listed items. Example: xingshen 6 with 祭祀 gives
     * 10, and with 结婚 gives 0.
     */
    private static int getHeidaohuangdaoScore(AlmanacData hlcDay, String selectedItem) {
        int tsz = hlcDay.xingshen;
        int hu = getHeidaohuangdaoScore(hlcDay);
        if (hu > 0) {
            return hu;
        }
        if (tsz == 6) {
            if (selectedItem.equals("打猎") || selectedItem.equals("打獵") ||
                    selectedItem.equals("祭祀") || selectedItem.equals("祭祀") ||
                    selectedItem.equals("沐浴") || selectedItem.equals("沐浴") ||
                    selectedItem.equals("祈福") || selectedItem.equals("祈福") ||
                    selectedItem.equals("安葬") || selectedItem.equals("安葬") ||
                    selectedItem.equals("就职典礼") || selectedItem.equals("就職典禮") ||
                    selectedItem.equals("拜神求子") || selectedItem.equals("拜神求子") ||
                    selectedItem.equals("启攒") || selectedItem.equals("啟攢") ||
                    selectedItem.equals("冠带") || selectedItem.equals("冠帶")) {
                return 10;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Used only by getTodayScore: jianchu 0, 1, 3, 8 and 9 earn 10. The item-aware getShen
     * differs, e.g. jianchu 2 earns 0 here but 10 there for most items.
     */
    private static int getJianChuScore(AlmanacData hlcDay) {
        int jianChu = hlcDay.jianchu;
        if (jianChu == 0 || jianChu == 1 || jianChu == 3 || jianChu == 8 || jianChu == 9) {
            return 10;
        } else {
            return 0;
        }
    }

    /**
     * Maps jianchu 0 to 11 to 0 or 10 for the chosen item: cases 3, 8 and 9 always give 10, cases
     * 4 and 7 always give 0, case 6 gives 10 only for 求医治病, and the remaining cases give 10 unless
     * the item is in that case's exclusion list. Any value outside 0 to 11 gives 0.
     */
    private static int getShen(AlmanacData hlcDay, String selectedItem) {
        int jianChu = hlcDay.jianchu;
        switch (jianChu) {
            case 0:
                if (selectedItem.equals("动土") || selectedItem.equals("動土") ||
                        selectedItem.equals("破土") || selectedItem.equals("破土") ||
                        selectedItem.equals("取粮出货") || selectedItem.equals("取糧出貨")) {
                    return 0;
                } else {
                    return 10;
                }
            case 1:
                if (selectedItem.equals("搬家") || selectedItem.equals("搬家") ||
                        selectedItem.equals("买房") || selectedItem.equals("買房") ||
                        selectedItem.equals("动土") || selectedItem.equals("動土") ||
                        selectedItem.equals("破土") || selectedItem.equals("破土") ||
                        selectedItem.equals("竖柱上梁") || selectedItem.equals("豎柱上樑") ||
                        selectedItem.equals("修饰垣墙") || selectedItem.equals("修飾垣牆") ||
                        selectedItem.equals("装修") || selectedItem.equals("裝修") ||
                        selectedItem.equals("修理仓库") || selectedItem.equals("修理倉庫") ||
                        selectedItem.equals("破屋坏垣") || selectedItem.equals("破屋壞垣") ||
                        selectedItem.equals("平治道涂") || selectedItem.equals("平治道塗") ||
                        selectedItem.equals("掘井") || selectedItem.equals("掘井") ||
                        selectedItem.equals("鼓铸") || selectedItem.equals("鼓鑄") ||
                        selectedItem.equals("筑堤") || selectedItem.equals("築堤") ||
                        selectedItem.equals("开市") || selectedItem.equals("開市") ||
                        selectedItem.equals("交易") || selectedItem.equals("交易") ||
                        selectedItem.equals("纳财") || selectedItem.equals("納財") ||
                        selectedItem.equals("出货") || selectedItem.equals("出貨") ||
                        selectedItem.equals("签订合同") || selectedItem.equals("簽訂合同") ||
                        selectedItem.equals("调职上任") || selectedItem.equals("調職上任") ||
                        selectedItem.equals("基层视察") || selectedItem.equals("基層視察") ||
                        selectedItem.equals("策划提案") || selectedItem.equals("策劃提案") ||
                        selectedItem.equals("任职表彰") || selectedItem.equals("任職表彰") ||
                        selectedItem.equals("契约买卖") || selectedItem.equals("契約買賣") ||
                        selectedItem.equals("取粮出货") || selectedItem.equals("取糧出貨")) {
                    return 0;
                } else {
                    return 10;
                }
            case 2:
                if (selectedItem.equals("安葬") || selectedItem.equals("安葬") ||
                        selectedItem.equals("基层视察") || selectedItem.equals("基層視察") ||
                        selectedItem.equals("策划提案") || selectedItem.equals("策劃提案") ||
                        selectedItem.equals("任职表彰") || selectedItem.equals("任職表彰") ||
                        selectedItem.equals("求医治病") || selectedItem.equals("求醫治病") ||
                        selectedItem.equals("除虫") || selectedItem.equals("除蟲") ||
                        selectedItem.equals("栽种") || selectedItem.equals("栽種")) {
                    return 0;
                } else {
                    return 10;
                }
            case 3:
                return 10;
            case 4:
                return 0;
            case 5:
                if (selectedItem.equals("搬家") || selectedItem.equals("搬家") ||
                        selectedItem.equals("旅游出行") || selectedItem.equals("旅遊出行")) {
                    return 0;
                } else {
                    return 10;
                }
            case 6:
                if (selectedItem.equals("求医治病") || selectedItem.equals("求醫治病")) {
                    return 10;
                } else {
                    return 0;
                }

            case 7:
                return 0;
            case 8:
                return 10;
            case 9:
                return 10;
            case 10:
                if (selectedItem.equals("安葬") || selectedItem.equals("安葬")) {
                    return 0;
                } else {
                    return 10;
                }
            case 11:
                if (selectedItem.equals("求医治病") || selectedItem.equals("求醫治病") ||
                        selectedItem.equals("开市") || selectedItem.equals("開市") ||
                        selectedItem.equals("交易") || selectedItem.equals("交易") ||
                        selectedItem.equals("纳财") || selectedItem.equals("納財") ||
                        selectedItem.equals("出货") || selectedItem.equals("出貨") ||
                        selectedItem.equals("签订合同") || selectedItem.equals("簽訂合同") ||
                        selectedItem.equals("调职上任") || selectedItem.equals("調職上任") ||
                        selectedItem.equals("基层视察") || selectedItem.equals("基層視察") ||
                        selectedItem.equals("策划提案") || selectedItem.equals("策劃提案") ||
                        selectedItem.equals("任职表彰") || selectedItem.equals("任職表彰") ||
                        selectedItem.equals("契约买卖") || selectedItem.equals("契約買賣") ||
                        selectedItem.equals("取粮出货") || selectedItem.equals("取糧出貨")) {
                    return 0;
                } else {
                    return 10;
                }
            default:
                return 0;
        }
    }

    //获取当天日历分数
    public static int getTodayScore(AlmanacData hlcDay) {
        // The day's score without a chosen item, built from the item-free variants only; e.g.
        // xingshen 1, jianchu 9 and xingxiu 3 give 10 + 10 + 10 = 30.
        int score = getHeidaohuangdaoScore(hlcDay);
        score += getJianChuScore(hlcDay);
        score += getXiuScore(hlcDay);
        return score;
    }

    /**
     * Item-aware xiu score for xingxiu 0 to 27. Most values score the same as in the item-free
     * variant; only 0 and 20 depend on the item, and values outside the range give 0.
     */
    private static int getXiuScore(AlmanacData hlcDay, String selectedItem) {
        int xingxiu = hlcDay.xingxiu;
        switch (xingxiu) {
            case 0:
                if (selectedItem.equals("安葬") || selectedItem.equals("安葬")) {
                    return 0;
                } else {
                    return 10;
                }
            case 1:
            case 2:
            case 4:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 17:
            case 19:
            case 21:
            case 22:
            case 23:
            case 24:
            case 26:
                return 0;
            // The one index where the item can lift the score above the item-free result: 20 gives
            // 10 unless the item is one of the listed ones such as 安葬 or 结婚, while the item-free
            // variant always gives 0 for 20.
            case 20:
                if (selectedItem.equals("安葬") || selectedItem.equals("安葬")
                        || selectedItem.equals("结婚") || selectedItem.equals("結婚")
                        || selectedItem.equals("安床") || selectedItem.equals("安床")
                        || selectedItem.equals("合婚订婚") || selectedItem.equals("合婚訂婚")
                        || selectedItem.equals("商定亲事") || selectedItem.equals("商定親事")) {
                    return 0;
                } else {
                    return 10;
                }
            case 3:
            case 5:
            case 6:
            case 7:
            case 12:
            case 13:
            case 15:
            case 16:
            case 18:
            case 25:
            case 27:
                return 10;
            default:
                return 0;
        }
    }

    /**
     * Item-free xiu score: the twelve indices 0, 3, 5, 6, 7, 12, 13, 15, 16, 18, 25 and 27 give
     * 10, and every other value gives 0.
     */
    private static int getXiuScore(AlmanacData hlcDay) {
        int xingxiu = hlcDay.xingxiu;

        switch (xingxiu) {
            case 0:
            case 3:
            case 5:
            case 6:
            case 7:
            case 12:
            case 13:
            case 15:
            case 16:
            case 18:
            case 25:
            case 27:
                return 10;
            case 1:
            case 2:
            case 4:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 17:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 26:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Item-free xingshen score shared by getTodayScore and the item-aware variant: the six values
     * 0, 1, 4, 5, 7 and 10 give 10, and all others give 0.
     */
    private static int getHeidaohuangdaoScore(AlmanacData hlcDay) {
        switch (hlcDay.xingshen) {
            case 0:
            case 1:
            case 4:
            case 5:
            case 7:
            case 10:
                return 10;
            default:
                return 0;
        }
    }
}
