/*
 * Models a paged result list read from JSON: paging counters plus a list of Item, where each Item
 * is one day with text fields and a list of Ext details. Item converts to and from CollectBean. On
 * the way out it turns the detail list and a ZeriType into JSON strings through ApiHelper, and on
 * the way in it parses the detail list back.
 */
package com.weldano.ziwei.huangli.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.http.ApiHelper;
import com.weldano.ziwei.function.oldhuangli.module.almanac.data.ZeriType;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class ResultData implements Serializable {
    public int limit;
    public int page;
    public int offset;
    public int total_rows;
    public int total_pages;
    public List<Item> list;

    public static class Item implements Serializable {

        public long timeStamp;
        /**
         * Defaults to true, and toResultData does not change it, so items rebuilt from a
         * CollectBean report true.
         */
        public boolean isCollect = true;
        public String day;
        public String jia_zi;
        public String yi;
        public String year;
        public String month;
        public String week;
        public String lunar;
        public String solar;
        public String xing_chen;
        public String jian_chu;
        public String xing_xiu;
        public List<Ext> detail;
        public ZeriType zeriType;
        @SerializedName("sheng_xiao_chong")
        @Expose
        public String noAnaimal;
        public int score;

        /**
         * Copies the eleven day text fields, and stores detail and the zeriType argument (not
         * item.zeriType) as JSON. timeStamp, isCollect, noAnaimal and score are not copied, and
         * _id and tadd stay unset.
         */
        public static CollectBean toCollectBean(Item item, ZeriType zeriType) {
            CollectBean bean = new CollectBean();
            bean.setJiazi(item.jia_zi);
            bean.setYi(item.yi);
            bean.setYear(item.year);
            bean.setMonth(item.month);
            bean.setDay(item.day);
            bean.setWeek(item.week);
            bean.setLunar(item.lunar);
            bean.setSolar(item.solar);
            bean.setXingshen(item.xing_chen);
            bean.setJianchu(item.jian_chu);
            bean.setXingxiu(item.xing_xiu);
            bean.setExt(ApiHelper.toJson(item.detail));
            bean.setZiritype(ApiHelper.toJson(zeriType));
            return bean;
        }

        public static Item toResultData(CollectBean bean) {
            Item item = new Item();
            item.jia_zi = bean.getJiazi();
            item.yi = bean.getYi();
            item.year = bean.getYear();
            item.month = bean.getMonth();
            item.day = bean.getDay();
            item.week = bean.getWeek();
            item.lunar = bean.getLunar();
            item.solar = bean.getSolar();
            item.xing_chen = bean.getXingshen();
            item.jian_chu = bean.getJianchu();
            item.xing_xiu = bean.getXingxiu();
            // The anonymous TypeToken subclass keeps the generic element type, so the parser sees
            // List<Ext> instead of an erased List.
            Type type1 = new TypeToken<List<Ext>>() {
            }.getType();
            // Only the eleven texts and detail are restored, so zeriType and noAnaimal stay null,
            // timeStamp and score stay 0, and isCollect stays true.
            item.detail = (List<Ext>) ApiHelper.fromJson(bean.getExt(), type1);
            return item;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "day='" + day + '\'' +
                    ", jia_zi='" + jia_zi + '\'' +
                    ", yi='" + yi + '\'' +
                    ", year='" + year + '\'' +
                    ", month='" + month + '\'' +
                    ", week='" + week + '\'' +
                    ", lunar='" + lunar + '\'' +
                    ", solar='" + solar + '\'' +
                    ", xing_chen='" + xing_chen + '\'' +
                    ", jian_chu='" + jian_chu + '\'' +
                    ", xing_xiu='" + xing_xiu + '\'' +
                    ", detail=" + detail +
                    ", noAnaimal=" + noAnaimal +
                    '}';
        }
    }

    /**
     * One detail entry of an Item: a title, a description and an integer is_good value, all
     * printed by toString.
     */
    public static class Ext implements Serializable {
        public String description;
        public String title;
        public int is_good;

        @Override
        public String toString() {
            return "Ext{" +
                    "description='" + description + '\'' +
                    ", title='" + title + '\'' +
                    ", is_good=" + is_good +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ResultData{" +
                "limit=" + limit +
                ", page=" + page +
                ", offset=" + offset +
                ", total_rows=" + total_rows +
                ", total_pages=" + total_pages +
                ", list=" + list +
                '}';
    }
}
