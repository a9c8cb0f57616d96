/*
 * Only the nested ServiceBean carries data: a service's id and its name, read from service_name.
 */
package com.melterio.sdk.code.model.wss

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AutomaticResponseMsg : Serializable {
    class ServiceBean : Serializable {
        var id: String? = null
        @SerializedName("service_name")
        var serviceName: String? = null
    }
}
