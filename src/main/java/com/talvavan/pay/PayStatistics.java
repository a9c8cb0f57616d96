/*
 * Writes pay-flow events to the debug log under one tag, each with a count of open pay pages.
 * init() raises that count and release() lowers it, so they must be called in pairs or the count
 * drifts. The tracking helpers all pass through onEvent, with their fields joined by spaces.
 */
package com.talvavan.pay;

import android.app.Activity;

import com.talvavan.pay.model.CouponModel;

import oms.mmc.util.Logger;

/** The pay component's own statistics of the pay flow (kept in the debug log). */
public final class PayStatistics {

    private static final String TAG = "PayStatistics";
    /**
     * Counts init() calls minus release() calls, starting at 0.
     */
    private static int pages;

    private PayStatistics() {
    }

    public static void init() {
        pages++;
    }

    /**
     * Unlike init(), this overload only logs the activity and leaves the page count alone.
     */
    public static void init(Activity activity) {
        Logger.log(TAG, "pay page of " + activity.getLocalClassName());
    }

    public static void release() {
        pages--;
    }

    public static void onEvent(String event, String label) {
        Logger.log(TAG, event + ": " + label + " (" + pages + " pages)");
    }

    public static void trackPayParams(String event, String label) {
        onEvent(event, label);
    }

    public static void trackCoupon(Activity activity, CouponModel coupon, String discount) {
        // coupon must be non-null, since its name is read directly.
        onEvent("coupon_paid", coupon.getName() + " -" + discount);
    }

    public static void trackPayMethod(String orderId, String subject, String amount, String mark, boolean ok, String title,
                                      CouponModel coupon, String discount) {
        // Example: order A1, subject Lamp, amount 6, mark x, ok true, title T, no coupon, and one
        // open page logs "pay_method: A1 Lamp 6 x paid T (1 pages)".
        onEvent("pay_method", orderId + " " + subject + " " + amount + " " + mark + " " + (ok ? "paid" : "unpaid") + " " + title
                + (coupon == null ? "" : " " + coupon.getName() + " -" + discount));
    }

    public static void trackPayDetail(String orderId, String subject, String amount, String title, CouponModel coupon,
                                      String discount) {
        onEvent("pay_detail", orderId + " " + subject + " " + amount + " " + title
                + (coupon == null ? "" : " " + coupon.getName() + " -" + discount));
    }
}
