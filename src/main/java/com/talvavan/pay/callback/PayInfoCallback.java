/*
 * Four moments of a pay page's life: created, pay button tapped, paid, and destroyed. Each one
 * receives the page's PayCallbackModel.
 */
package com.talvavan.pay.callback;

import com.talvavan.pay.model.PayCallbackModel;

/** The host's hooks into the pay page's life. */
public interface PayInfoCallback {
    void onPayViewCreated(PayCallbackModel model);

    void onPayBtnClick(PayCallbackModel model);

    void onPaySuccess(PayCallbackModel model);

    void onPayViewDestroy(PayCallbackModel model);
}
