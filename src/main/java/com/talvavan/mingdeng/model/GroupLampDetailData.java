/*
 * Gson target for a pack detail response. Every field is @Expose, so a Gson that reads only
 * exposed fields still fills it. The getters return the parsed values as they are, and null for
 * any key that is absent.
 */
package com.talvavan.mingdeng.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/** A lamp pack: its texts, pictures, labels, price options and the lamps it lights. */
public class GroupLampDetailData {

    /**
     * Field names are the JSON keys, so renaming a field stops it from being filled.
     */
    @Expose
    private String profile, effect, desc, target, image, name, background_image, common_detail_image;
    @Expose
    private List<LampDetailLabel> label;
    @Expose
    private List<LampDetailPay> pays;
    /**
     * The pack's lamps use the same LampModel as the catalogue.
     */
    @Expose
    private List<LampModel> lamps;

    public String getProfile() { return profile; }
    public String getEffect() { return effect; }
    public String getDesc() { return desc; }
    public String getTarget() { return target; }
    public String getImage() { return image; }
    public String getName() { return name; }
    public String getBackground_image() { return background_image; }
    public String getCommon_detail_image() { return common_detail_image; }
    public List<LampDetailLabel> getLabel() { return label; }
    public List<LampDetailPay> getPays() { return pays; }
    public List<LampModel> getLamps() { return lamps; }
}
