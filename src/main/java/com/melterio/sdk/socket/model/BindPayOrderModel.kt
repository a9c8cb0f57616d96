package com.melterio.sdk.socket.model

import java.io.Serializable
import m4.a_2
import m4.c_2

class BindPayOrderModel(
        @a_2
        @c_2("order_id")
        var orderId: String,
        @a_2
        @c_2("type")
        var type: Int) : Serializable {
    companion object {
        /**
         * Changing this breaks reading previously serialized instances.
         */
        private const val serialVersionUID = 993501340970333227L
    }
}
