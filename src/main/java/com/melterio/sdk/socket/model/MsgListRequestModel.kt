/*
 * Serializable request model holding a single prev_id value.
 */
package com.melterio.sdk.socket.model

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MsgListRequestModel(@Expose
                          @SerializedName("prev_id")
                          var prevId: Int) : Serializable {

    /**
     * Renders like MsgList{prevId='42'}, quoting the number even though it is an Int.
     */
    override fun toString(): String {
        return "MsgList{" +
                "prevId='" + prevId + '\''.toString() +
                '}'.toString()
    }

    companion object {
        private const val serialVersionUID = 4178196152054884056L
    }
}
