/*
 * PayManager.handlePayResult calls one of these; a cancel gets a null context, and a success or
 * fail may get a null order.
 */
package com.talvavan.pay;

import android.content.Context;

import com.talvavan.pay.model.PayOrderModel;

/** The outcome of the pay page. */
public interface PayCallbackListener {
    void onPayCancel(Context context);

    void onPaySuccess(PayOrderModel payOrderModel);

    void onPayFail(PayOrderModel payOrderModel);
}
