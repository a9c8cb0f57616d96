/*
 * Carries one daily item parsed from JSON by Gson, plus a local _id and two fields, isFakeData and
 * isPraise, that have no JSON mapping. Most numeric fields are primitives, while the getters
 * return and the setters accept boxed Integer or Long, so values are boxed on read and unboxed on
 * write. toString prints every field except isFakeData.
 */
package com.weldano.ziwei.huangli.bean;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HuangLiDailyBean implements Serializable {
    /**
     * Fixes the Java serialization version, so a serialized instance is read back only while this
     * number matches.
     */
    private static final long serialVersionUID = 7128901818431316006L;

    private Long _id;

    private boolean isFakeData = false;
    @SerializedName("id")
    @Expose
    private String dailyId;
    @SerializedName("time")
    @Expose
    private long time;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("style_new")
    @Expose
    private int style;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("author")
    @Expose
    private String author;
    @SerializedName("praise_num")
    @Expose
    private int praiseNum;
    /**
     * Has no JSON annotation, so it is filled only by setIsPraise or the full constructor.
     */
    private int isPraise;

    /**
     * Boxed, unlike the other numbers, so it stays null when the key is absent, and
     * setIsToday(null) is allowed.
     */
    @SerializedName("is_today")
    @Expose
    private Integer isToday;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("img_new")
    @Expose
    private String newImg;

    public String getAuthor() {
        return this.author;
    }

    public String getBody() {
        return this.body;
    }

    public String getDailyId() {
        return this.dailyId;
    }

    public String getImg() {
        return this.img;
    }

    /**
     * Boxes the primitive field, so it never returns null.
     */
    public Integer getIsPraise() {
        return isPraise;
    }

    public Integer getIsToday() {
        return this.isToday;
    }

    public String getNewImg() {
        return this.newImg;
    }

    public Integer getPraiseNum() {
        return this.praiseNum;
    }

    public Integer getStyle() {
        return this.style;
    }

    public Long getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public Integer getType() {
        return this.type;
    }


    public Long get_id() {
        return _id;
    }

    public boolean isFakeData() {
        return isFakeData;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDailyId(String dailyId) {
        this.dailyId = dailyId;
    }

    public void setFakeData(boolean fakeData) {
        isFakeData = fakeData;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException; the same holds for
     * setPraiseNum, setStyle, setTime and setType.
     */
    public void setIsPraise(Integer isPraise) {
        this.isPraise = isPraise;
    }

    public void setIsToday(Integer isToday) {
        this.isToday = isToday;
    }

    public void setNewImg(String newImg) {
        this.newImg = newImg;
    }

    public void setPraiseNum(Integer praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "HuangLiDailyBean{" +
                "_id=" + _id +
                ", dailyId='" + dailyId + '\'' +
                ", time=" + time +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", style=" + style +
                ", type=" + type +
                ", author='" + author + '\'' +
                ", newImg='" + newImg + '\'' +
                ", img='" + img + '\'' +
                ", praiseNum=" + praiseNum +
                ", isToday=" + isToday +
                ", isPraise=" + isPraise +
                '}';
    }

    public HuangLiDailyBean() {
    }

    public HuangLiDailyBean(Long _id) {
        this._id = _id;
    }

    /**
     * Unboxes time, style, type, praiseNum and isPraise, so a null in any of them throws
     * NullPointerException; _id and isToday may be null. isFakeData is not set here and stays
     * false.
     */
    public HuangLiDailyBean(Long _id, String dailyId, Long time, String title,
            String body, Integer style, Integer type, String author,
            Integer praiseNum, Integer isPraise, Integer isToday, String img,
            String newImg) {
        this._id = _id;
        this.dailyId = dailyId;
        this.time = time;
        this.title = title;
        this.body = body;
        this.style = style;
        this.type = type;
        this.author = author;
        this.praiseNum = praiseNum;
        this.isPraise = isPraise;
        this.isToday = isToday;
        this.img = img;
        this.newImg = newImg;
    }
}
