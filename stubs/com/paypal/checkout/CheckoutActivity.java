/* Stand-in for the PayPal web checkout (see PayPalCheckout.java): the checkout screen the buyer returns from. */
package com.paypal.checkout;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

public class CheckoutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalCheckout.Listener listener = PayPalCheckout.listener;
        PayPalCheckout.listener = null;
        if (listener != null) {
            if (getIntent().getStringExtra("url") == null) listener.onError("no checkout url");
            else listener.onApprove("PAYID-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase());
        }
        finish();
    }
}
