/*
 * Adds the sending user to the base message fields.
 */
package com.melterio.sdk.code.model.msg

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class IMBaseModel : BaseMsgContent(), Serializable {
    @Expose
    @SerializedName("from_user")
    var fromUser: RoomUserModel? = null

    /**
     * It has no annotation, so Gson writes it under isSelf unless unexposed fields are excluded.
     */
    var isSelf: Boolean = true
}
