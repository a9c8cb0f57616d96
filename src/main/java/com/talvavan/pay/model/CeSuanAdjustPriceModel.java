/*
 * Read-only holder for the pay server's reply to a coupon adjustment: whether it took, the extra
 * amount still due and the order as it now stands. It has no setters, so values arrive only
 * through reflection-based parsing.
 */
package com.talvavan.pay.model;

/** The pay server's answer to a coupon applied to an existing order. */
public class CeSuanAdjustPriceModel {

    private CeSuanAdjustPriceDataBean data;

    public CeSuanAdjustPriceDataBean getData() { return data; }

    public static class CeSuanAdjustPriceDataBean {
        private boolean result;
        /** What is still to pay on top of the order as it now stands. */
        private float adjustAmount;
        private PayOrderModel orderInfo;

        public boolean isResult() { return result; }
        public float getAdjustAmount() { return adjustAmount; }
        public PayOrderModel getOrderInfo() { return orderInfo; }
    }
}
