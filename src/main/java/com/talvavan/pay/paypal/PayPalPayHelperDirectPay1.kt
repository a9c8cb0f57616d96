/*
 * Passes the order PayPalHelper delivers to the helper's directPay1, which arms polling.
 */
package com.talvavan.pay.paypal

import com.talvavan.pay.model.PayPalOrderIdCallBackBean
import kotlin.jvm.internal.Lambda

internal class PayPalPayHelperDirectPay1(private val helper: PayPalPayHelper) :
    Lambda<Unit>(1), Function1<PayPalOrderIdCallBackBean, Unit> {
    override fun invoke(it: PayPalOrderIdCallBackBean) {
        helper.directPay1(it)
    }
}
