/*
 * Gson fills a catalogue lamp from the content array, and LampLoader pads short rows with empty
 * instances. In an empty instance every string is null and flag is 0.
 */
package com.talvavan.mingdeng.model;

import com.google.gson.annotations.Expose;

/** A lamp of the catalogue; a lamp without lamp_id fills an empty place of a row. */
public class LampModel {

    @Expose
    private String lamp_id, name, image, flag_icon, profile, effect, desc, target;
    /**
     * A primitive int, so a flag missing from the JSON reads as 0.
     */
    @Expose
    private int flag;

    public String getLamp_id() { return lamp_id; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public int getFlag() { return flag; }
    public String getFlag_icon() { return flag_icon; }
    public String getProfile() { return profile; }
    public String getEffect() { return effect; }
    public String getDesc() { return desc; }
    public String getTarget() { return target; }
    /**
     * The text setters allow these fields to be replaced after parsing.
     */
    public void setProfile(String profile) { this.profile = profile; }
    public void setEffect(String effect) { this.effect = effect; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setTarget(String target) { this.target = target; }
}
