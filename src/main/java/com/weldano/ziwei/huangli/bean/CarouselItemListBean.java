/*
 * Gson-mapped model for a JSON object whose hl_carousel array becomes a list of CarouselItemBean
 * entries. Each entry maps ad_title, ad_img, ad_url, ad_action, ad_action_content, status,
 * start_at, end_at and zeri_extra onto fields, the last into a nested ZeriExtraModel. Both classes
 * are Serializable with fixed serialVersionUID values. The getters and setters only read and write
 * fields; nothing validates or converts values.
 */
package com.weldano.ziwei.huangli.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarouselItemListBean implements Serializable {

    /**
     * Changing this id makes earlier serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6681487320659967787L;

    public List<CarouselItemBean> getCarouselItemListBean() {
        return CarouselItemListBean;
    }

    public void setCarouselItemListBean(List<CarouselItemBean> carouselItemListBean) {
        CarouselItemListBean = carouselItemListBean;
    }

    /**
     * The field name starts with an uppercase letter and matches the class name, but
     * SerializedName fixes the JSON key as hl_carousel, so renaming the field does not change
     * parsing.
     */
    @Expose
    @SerializedName("hl_carousel")
    private List<CarouselItemBean> CarouselItemListBean;

    /**
     * Declared static, so it needs no enclosing CarouselItemListBean instance when Gson or Java
     * serialization creates it.
     */
    public static class CarouselItemBean implements Serializable {

        public ZeriExtraModel getZeriItemExtra() {
            return zeriItemExtra;
        }

        public void setZeriItemExtra(ZeriExtraModel zeriItemExtra) {
            this.zeriItemExtra = zeriItemExtra;
        }
        private static final long serialVersionUID = 3004238727248373155L;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getEndAt() {
            return endAt;
        }

        public void setEndAt(long endAt) {
            this.endAt = endAt;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public long getStartAt() {
            return startAt;
        }

        public void setStartAt(long startAt) {
            this.startAt = startAt;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Expose
        @SerializedName("ad_action")
        private int action;
        @Expose
        @SerializedName("ad_action_content")
        private String content;
        @SerializedName("end_at")
        private long endAt;
        @Expose
        @SerializedName("ad_img")
        private String img;
        /**
         * Kept as long, so an absent start_at or end_at leaves 0.
         */
        @Expose
        @SerializedName("start_at")
        private long startAt;
        @Expose
        @SerializedName("status")
        private int status;
        @Expose
        @SerializedName("ad_title")
        private String title;
        @Expose
        @SerializedName("ad_url")
        private String url;
        @Expose
        @SerializedName("zeri_extra")
        private ZeriExtraModel zeriItemExtra;


    }
}
