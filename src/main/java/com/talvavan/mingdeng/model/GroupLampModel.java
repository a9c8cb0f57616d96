/*
 * Filled by Gson from the pack list's content array; the field names are the JSON keys, and there
 * are no setters.
 */
package com.talvavan.mingdeng.model;

/** A lamp pack of the catalogue. */
public class GroupLampModel {

    private String pack_id, name, lampThumbUrl;

    public String getPack_id() { return pack_id; }
    public String getName() { return name; }
    public String getLampThumbUrl() { return lampThumbUrl; }
}
