/*
 * handleResult calls exactly one of the two hooks, with an empty model when the intent carries no
 * order.
 */
package com.talvavan.pay;

import com.talvavan.pay.model.PayOrderModel;

/** Hears the pay page's outcome, read by {@link PayManager#handleResult}. */
public abstract class PayResultListener {

    protected abstract void onSuccess(PayOrderModel payOrder);

    protected abstract void onFailure(PayOrderModel payOrder);
}
