/*
 * Gson target for one entry of the lamp detail response; every field is exposed and read back
 * through plain getters.
 */
package com.talvavan.mingdeng.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A lamp as the user sees it: buy_status "0" not bought, "1" lit, "-1" gone out; end_time (epoch
 * seconds) ends the sale countdown.
 */
public class LampDetailData {

    /**
     * buy_status is text, so callers compare it with the strings "0", "1" and "-1", not with
     * numbers.
     */
    @Expose
    private String lamp_id, buy_status, profile, effect, desc, target, image, name, background_image,
            common_detail_image, light_effect_image;
    /**
     * A boxed Long, so a missing end_time stays null rather than 0, and unboxing it without a
     * check throws.
     */
    @Expose
    private Long end_time;
    @Expose
    private LampDetailWish wish;
    @Expose
    private List<LampDetailLabel> label;
    @Expose
    private List<LampDetailPay> pays;

    public String getLamp_id() { return lamp_id; }
    public String getBuy_status() { return buy_status; }
    public String getProfile() { return profile; }
    public String getEffect() { return effect; }
    public String getDesc() { return desc; }
    public String getTarget() { return target; }
    public String getImage() { return image; }
    public String getName() { return name; }
    public String getBackground_image() { return background_image; }
    public String getCommon_detail_image() { return common_detail_image; }
    public String getLight_effect_image() { return light_effect_image; }
    public Long getEnd_time() { return end_time; }
    public LampDetailWish getWish() { return wish; }
    public List<LampDetailLabel> getLabel() { return label; }
    public List<LampDetailPay> getPays() { return pays; }
}
