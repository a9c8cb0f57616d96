/*
 * Activities start the pay page under REQUEST_PAY and pass each activity result here. handleResult
 * drops other requests, results that are not OK and missing data, then turns the status into one
 * listener call.
 */
package com.talvavan.mingdeng.util;

import android.app.Activity;
import android.content.Intent;

import com.talvavan.mingdeng.MDMainActivity;
import com.google.gson.Gson;
import com.talvavan.pay.model.PayOrderModel;

/** Reads what the pay page (request 567) answers: pay_status 2 paid, 4 left unpaid, else failed. */
public final class PayResultHandler {

    public static final int REQUEST_PAY = 567;

    private PayResultHandler() {
    }

    public interface PayResultListener {
        /** The order paid, by its id. */
        void onSuccess(String orderId);

        default void onCancel() {
        }

        default void onFailed() {
        }
    }

    /** A new lamp hall starts with no dialog left pending from an earlier purchase. */
    public static void register(Activity activity) {
        // Both are static on MDMainActivity, so without this reset they would carry over from an
        // earlier hall.
        MDMainActivity.pendingType = 0;
        MDMainActivity.coupon = null;
    }

    public static void handleResult(int requestCode, int resultCode, Intent data, PayResultListener listener) {
        if (requestCode != REQUEST_PAY || resultCode != Activity.RESULT_OK || data == null) return;
        // A missing pay_status reads as 0 and so counts as failed.
        int status = data.getIntExtra("pay_status", 0);
        if (status == 2) {
            // The order id comes from the JSON in the pay_order_data extra.
            listener.onSuccess(new Gson().fromJson(data.getStringExtra("pay_order_data"), PayOrderModel.class).getOrderId());
        } else if (status == 4) {
            listener.onCancel();
        } else {
            listener.onFailed();
        }
    }
}
