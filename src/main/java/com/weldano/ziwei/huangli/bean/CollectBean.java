/*
 * Holds one saved day as flat fields, mostly strings. ResultData.Item.toCollectBean fills it from
 * a result item, and Item.toResultData reads it back. The fields ext and ziritype carry JSON text
 * rather than objects, and _id and tadd are left for the caller to set. It has no logic beyond
 * getters, setters and constructors, so every field stays null or 0 until assigned.
 */
package com.weldano.ziwei.huangli.bean;

public class CollectBean {

    /**
     * Boxed so it can be null; the no-argument constructor and toCollectBean both leave it null.
     */
    private Long _id;

    private String jiazi;
    private String yi;
    private String year;
    private String month;
    private String day;
    private String week;
    private String lunar;
    private String solar;
    private String xingshen;
    private String jianchu;
    private String xingxiu;
    /**
     * JSON text of the Item.detail list, written by ApiHelper.toJson in toCollectBean and parsed
     * back into a List of ResultData.Ext by toResultData.
     */
    private String ext;
    /**
     * JSON text of the ZeriType passed to toCollectBean; toResultData does not read it back.
     */
    private String ziritype;
    /**
     * Primitive, so it reads 0 until set; toCollectBean does not assign it.
     */
    private long tadd;//添加时间

    public CollectBean() {
    }

    public String getDay() {
        return this.day;
    }

    public String getExt() {
        return this.ext;
    }

    public String getJianchu() {
        return this.jianchu;
    }

    public String getJiazi() {
        return this.jiazi;
    }

    public String getLunar() {
        return this.lunar;
    }

    public String getMonth() {
        return this.month;
    }

    public String getSolar() {
        return this.solar;
    }

    public long getTadd() {
        return this.tadd;
    }

    public String getWeek() {
        return this.week;
    }

    public String getXingshen() {
        return this.xingshen;
    }

    public String getXingxiu() {
        return this.xingxiu;
    }

    public String getYear() {
        return this.year;
    }

    public String getYi() {
        return this.yi;
    }

    public String getZiritype() {
        return this.ziritype;
    }

    public Long get_id() {
        return this._id;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setJianchu(String jianchu) {
        this.jianchu = jianchu;
    }

    public void setJiazi(String jiazi) {
        this.jiazi = jiazi;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setSolar(String solar) {
        this.solar = solar;
    }

    public void setTadd(long tadd) {
        this.tadd = tadd;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setXingshen(String xingshen) {
        this.xingshen = xingshen;
    }

    public void setXingxiu(String xingxiu) {
        this.xingxiu = xingxiu;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    public void setZiritype(String ziritype) {
        this.ziritype = ziritype;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public CollectBean(Long _id) {
        this._id = _id;
    }

    /**
     * Assigns every field exactly as passed, with no checks, so null strings stay null.
     */
    public CollectBean(Long _id, String jiazi, String yi, String year,
            String month, String day, String week, String lunar, String solar,
            String xingshen, String jianchu, String xingxiu, String ext,
            String ziritype, long tadd) {
        this._id = _id;
        this.jiazi = jiazi;
        this.yi = yi;
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
        this.lunar = lunar;
        this.solar = solar;
        this.xingshen = xingshen;
        this.jianchu = jianchu;
        this.xingxiu = xingxiu;
        this.ext = ext;
        this.ziritype = ziritype;
        this.tadd = tadd;
    }

}
