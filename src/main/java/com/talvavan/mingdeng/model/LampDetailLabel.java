/*
 * One label of a lamp or pack, parsed by Gson, carrying only its icon.
 */
package com.talvavan.mingdeng.model;

import com.google.gson.annotations.Expose;

public class LampDetailLabel {

    @Expose
    private String label_icon;

    public String getLabel_icon() { return label_icon; }
}
