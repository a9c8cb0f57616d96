/*
 * Gson-mapped from_uid and room_id of a room-creation response, both nullable and read-only to
 * outside code.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CreateRoomResult : Serializable {
    @SerializedName("from_uid")
    var fromUid: String? = null
        private set

    @SerializedName("room_id")
    var roomId: String? = null
        private set
}
