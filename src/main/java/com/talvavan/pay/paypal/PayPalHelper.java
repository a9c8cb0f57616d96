/*
 * A process-wide singleton keeps one set of callbacks, which each setCallbacks call replaces.
 * launch reads the channel and order ids from the URL, starts PayPal checkout and forwards
 * approval, cancel and error to whatever callbacks are set when each event fires. Because the
 * callbacks are fields and are not captured per launch, a later setCallbacks also redirects the
 * results of a checkout already under way.
 */
package com.talvavan.pay.paypal;

import android.app.Activity;
import android.net.Uri;

import com.paypal.checkout.PayPalCheckout;
import com.talvavan.pay.model.PayPalOrderIdCallBackBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Opens the web checkout of a PayPal or ChinaTrust pay URL (its query names channel_id and
 * order_id) and tells the registered callbacks how the buyer came back.
 */
public final class PayPalHelper {

    private static final PayPalHelper INSTANCE = new PayPalHelper();

    /**
     * Any of them may be null; an event with no callback set is dropped.
     */
    private Function1<? super PayPalOrderIdCallBackBean, Unit> onOrder;
    private Function1<? super String, Unit> onError;
    private Function1<? super String, Unit> onCancel;

    public static PayPalHelper getInstance() {
        return INSTANCE;
    }

    /** onOrder: the buyer came back with a checkout order; onError: a message; onCancel: our order id. */
    public void setCallbacks(Function1<? super PayPalOrderIdCallBackBean, Unit> onOrder,
                             Function1<? super String, Unit> onError, Function1<? super String, Unit> onCancel) {
        this.onOrder = onOrder;
        this.onError = onError;
        this.onCancel = onCancel;
    }

    public void launch(Activity activity, String url) {
        // The ids are read before checkout starts and captured by the listener, so results name
        // this URL's order even if another launch follows; a missing parameter gives null.
        Uri uri = Uri.parse(url);
        String channelId = uri.getQueryParameter("channel_id");
        String orderId = uri.getQueryParameter("order_id");
        PayPalCheckout.start(activity, url, new PayPalCheckout.Listener() {
            @Override
            public void onApprove(String payPalOrderId) {
                if (onOrder != null) onOrder.invoke(new PayPalOrderIdCallBackBean(channelId, orderId, payPalOrderId));
            }

            @Override
            public void onCancel() {
                if (onCancel != null) onCancel.invoke(orderId);
            }

            @Override
            public void onError(String message) {
                if (onError != null) onError.invoke(message);
            }
        });
    }
}
