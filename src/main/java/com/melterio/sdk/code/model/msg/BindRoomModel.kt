/*
 * A bind request whose type defaults to "bind"; data-class equality ignores inherited fields such
 * as msgType.
 */
package com.melterio.sdk.code.model.msg

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class BindRoomModel(
        @SerializedName("data") var data: DataModel?,
        @SerializedName("type") var type: String = "bind"
) : IMBaseModel(), Serializable
