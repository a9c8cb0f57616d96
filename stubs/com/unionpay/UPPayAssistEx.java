/*
 * Stand-in for the UnionPay pay plug-in (com.unionpay), which needs the UnionPay app: without its
 * package the plug-in is missing; with it, the pay screen opens for a result that only a test's own
 * call gives (the activity's result, extra "pay_result").
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class UPPayAssistEx {

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;
    public static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        try {
            activity.getPackageManager().getPackageInfo("com.unionpay.uppay", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return PLUGIN_NOT_FOUND;
        }
        activity.startActivityForResult(new Intent("com.unionpay.uppay.PAY").setPackage("com.unionpay.uppay")
                .putExtra("tn", tn).putExtra("mode", mode), REQUEST_CODE);
        return PLUGIN_VALID;
    }
}
