package com.talvavan.pay;

import android.app.Activity;

/** The host app's pages the pay component links to: VIP introduction, platform pay, customer service. */
public interface CustomerServiceHandler {
    void openVipIntro(Activity activity);

    void launchPay(Activity activity);

    void openCustomerService(Activity activity);
}
