/*
 * A coupon row whose value, mininum and endTime stay the strings the gateway sends, with endTime
 * defaulting to "0".
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PrizeModel : Serializable {
    var value: String = ""
    var name: String? = null
    var mininum: String = ""
    /** Epoch seconds */
    @SerializedName("end_time")
    var endTime: String = "0"
}
