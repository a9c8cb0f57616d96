/*
 * Gson-mapped out_trade_no from an order response; the private setter makes it read-only outside.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CreateOrderResult : Serializable {
    @SerializedName("out_trade_no")
    var outTradeNo: String? = null
        private set
}
