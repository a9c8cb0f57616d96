/*
 * Stand-in for the Alipay SDK (com.alipay.sdk), which needs the Alipay app: the cashier always
 * answers resultStatus 6001 (the user cancelled); only a test's own payNext() makes the next
 * payment answer 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean payNext;

    /**
     * The activity, and showLoading in payV2, are ignored here, whereas the real SDK uses them to
     * open its cashier screen.
     */
    public PayTask(Activity activity) {
    }

    /** Test hook: the next payment is paid. */
    public static void payNext() {
        payNext = true;
    }

    /** Pays the signed order string; blocks like the real cashier, so call it off the main thread. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        boolean paid = payNext && orderInfo != null && !orderInfo.isEmpty();
        payNext = false;
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户中途取消");
        result.put("result", paid ? orderInfo : "");
        return result;
    }
}
