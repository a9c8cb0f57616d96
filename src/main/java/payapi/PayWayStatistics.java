/*
 * Hands one fixed event name per pay way to AppInitializer.onEvent, so each way's starts are
 * counted under its own key; callers decide when a start has happened.
 */
package payapi;

import android.content.Context;

import yg.AppInitializer;

/** Counts which pay way users start. */
public final class PayWayStatistics {

    private PayWayStatistics() {
    }

    public static void onAlipay(Context context) {
        AppInitializer.onEvent(context, "mmc_pay_alipay");
    }

    public static void onWechatPay(Context context) {
        AppInitializer.onEvent(context, "mmc_pay_wechat");
    }

    public static void onUnionPay(Context context) {
        AppInitializer.onEvent(context, "mmc_pay_unionpay");
    }

    public static void onGmpay(Context context) {
        AppInitializer.onEvent(context, "mmc_pay_gmpay");
    }
}
