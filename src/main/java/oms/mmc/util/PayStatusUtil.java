package oms.mmc.util;

import android.app.Activity;
import android.content.Context;

import com.talvavan.pay.http.PayHttpApi;

import y8.LoginHelper;

/** Asks the pay server whether the last order sent to the pay page was paid after all. */
public final class PayStatusUtil {

    /** The order the pay page was last opened for. */
    public static String lastOrderId;

    private PayStatusUtil() {
    }

    public interface PayStatusListener {
        void onPaySuccess(Context context, String orderId);
    }

    /** The listener hears only of a paid order. */
    public static void checkPayStatus(Activity activity, PayStatusListener listener) {
        String orderId = lastOrderId;
        if (orderId == null) return;
        PayHttpApi.requestOrderById(activity, "pay_status", orderId, LoginHelper.getInstance().getUserId(), order -> {
            if (order != null && order.isPay() && !FallbackLauncher.isFinishing(activity)) {
                listener.onPaySuccess(activity, orderId);
            }
        });
    }
}
