/*
 * Carries the platform string that is nested inside a bind request's data field.
 */
package com.melterio.sdk.code.model.msg

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class DataModel(
        @SerializedName("platform") var platform: String?
) : IMBaseModel(), Serializable
