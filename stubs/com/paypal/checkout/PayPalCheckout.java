/*
 * Stand-in for the PayPal web checkout (also used for the ChinaTrust card page): opens the checkout
 * page of a pay URL as its own screen, from which the buyer comes back at once with a checkout
 * order id. Nothing is ever captured, so the pay server still counts the order unpaid.
 */
package com.paypal.checkout;

import android.app.Activity;
import android.content.Intent;

public final class PayPalCheckout {

    public interface Listener {
        void onApprove(String payPalOrderId);

        void onCancel();

        void onError(String message);
    }

    static Listener listener;

    private PayPalCheckout() {
    }

    public static void start(Activity activity, String checkoutUrl, Listener checkoutListener) {
        listener = checkoutListener;
        activity.startActivity(new Intent(activity, CheckoutActivity.class).putExtra("url", checkoutUrl));
    }
}
