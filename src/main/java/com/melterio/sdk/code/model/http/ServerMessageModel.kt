/*
 * A system message row: its creation time, label and title, each null when absent.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ServerMessageModel : Serializable {
    @SerializedName("created_time")
    var createdTime: String? = null
    var label: String? = null
    var title: String? = null
}
