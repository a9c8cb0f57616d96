/*
 * Two required outcomes and two purchase hooks. BillingManager calls onPurchased, which by default
 * forwards to onPurchase, so an implementer may override either one.
 */
package com.talvavan.pay.gm;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;

/** The outcome of a store purchase. */
public interface GmPayListener {
    void onCancel();

    void onFail(String msg);

    default void onPurchase(String productId, Purchase purchase, GmProductDetails productDetails) {
    }

    default void onPurchased(String productId, Purchase purchase, GmProductDetails productDetails) {
        onPurchase(productId, purchase, productDetails);
    }
}
