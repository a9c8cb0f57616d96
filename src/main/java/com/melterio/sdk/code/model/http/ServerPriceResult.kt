/*
 * Gson-mapped final_price from a price response, kept as a nullable string.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ServerPriceResult : Serializable {
    @SerializedName("final_price")
    var finalPrice: String? = null
}
