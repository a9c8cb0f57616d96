/*
 * Serializable payload pairing an order id with an integer type, written to JSON under order_id
 * and type.
 */
package com.melterio.sdk.socket.model

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BindPayOrderModel(
        @Expose
        @SerializedName("order_id")
        var orderId: String,
        @Expose
        @SerializedName("type")
        var type: Int) : Serializable {
    companion object {
        private const val serialVersionUID = 993501340970333227L
    }
}
