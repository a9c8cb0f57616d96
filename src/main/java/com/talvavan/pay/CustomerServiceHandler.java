/*
 * Every method is a no-op by default, so a host overrides only the pages it has; PayManager keeps
 * the one instance, set through setCustomerServiceHandler.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;

/** The host app's pages the pay component links to: VIP introduction, platform pay, customer service. */
public interface CustomerServiceHandler {
    default void openVipIntro(Activity activity) {
    }

    default void launchPay(Activity activity) {
    }

    default void openCustomerService(Activity activity) {
    }

    /** The pay flow needs a signed-in user. */
    default void onLogin(Context context) {
    }
}
