/*
 * An order as the order list returns it, read by Gson from snake_case keys, with status driving
 * the two checks below.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderResult : Serializable {
    var user: OrderUser = OrderUser()
    @SerializedName("service_name")
    var serviceName: String? = null
    @SerializedName("pay_time")
    var payTime: String? = null
    @SerializedName("final_price")
    var finalPrice: String? = null
    /** End of the service, epoch seconds */
    @SerializedName("service_over")
    var serviceOver: Long = 0
    @SerializedName("h5_url")
    var h5Url: String? = null
    /**
     * Empty rather than null when the body has no room_id.
     */
    @SerializedName("room_id")
    var roomId: String = ""
    /** 0: awaiting payment, 1: in service, 2: finished */
    var status = 0

    /**
     * True only for status 1. A finished order (status 2) passes neither this check nor waitPay.
     */
    fun waitAnswer(): Boolean = status == 1

    fun waitPay(): Boolean = status == 0

    class OrderUser : Serializable {
        var uid: String? = null
        var nickname: String? = null
        var avatar: String? = null
    }
}
