/*
 * Forwards a string result from PayPalHelper to the helper's directPay2.
 */
package com.talvavan.pay.paypal

import kotlin.jvm.internal.Lambda

internal class PayPalPayHelperDirectPay2(private val helper: PayPalPayHelper) :
    Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(it: String) {
        helper.directPay2(it)
    }
}
