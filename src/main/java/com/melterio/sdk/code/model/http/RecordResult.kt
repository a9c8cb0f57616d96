/*
 * One service record of a room from the records call, with isWroking read from is_working and
 * serviceHour from service_hour.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RecordResult : Serializable {
    @SerializedName("is_working")
    var isWroking = false
    @SerializedName("service_name")
    var serviceName: String? = null
    @SerializedName("service_hour")
    var serviceHour: Long = 0
    @SerializedName("final_price")
    var finalPrice: String? = null
    @SerializedName("pay_time")
    var payTime: String? = null
    @SerializedName("h5_url")
    var h5Url: String? = null
}
