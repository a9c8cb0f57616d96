/*
 * Serializable, getter-only description of one coupon, with every nested type Serializable too, so
 * a whole coupon can be put into an intent or bundle. The numeric fields save, maxSave and
 * discount are meant to be read according to type.
 */
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.List;

/** A coupon of the user: type "random", "discount" (percent to pay) or "save", and its rules. */
public class CouponModel implements Serializable {

    private String name;
    private String code;
    private String type;
    private float save;
    private float maxSave;
    private float discount;
    private ScopeModel scope;
    private List<ModuleScope> moduleScopes;

    public String getName() { return name; }
    public String getCode() { return code; }
    public String getType() { return type; }
    public float getSave() { return save; }
    public float getMaxSave() { return maxSave; }
    public float getDiscount() { return discount; }
    public ScopeModel getScope() { return scope; }
    /**
     * Returns the held list itself, so changes made through it change this coupon; it may be null,
     * as nothing here gives a default.
     */
    public List<ModuleScope> getModuleScopes() { return moduleScopes; }

    /** amount: the least price the coupon applies to. */
    public static class ScopeModel implements Serializable {
        private float amount;
        private String couponId;

        public float getAmount() { return amount; }
        public String getCouponId() { return couponId; }
    }

    public static class ModuleScope implements Serializable {
        private String moduleCode;

        public String getModuleCode() { return moduleCode; }
    }
}
