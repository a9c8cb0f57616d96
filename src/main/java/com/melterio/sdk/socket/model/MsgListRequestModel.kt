package com.melterio.sdk.socket.model

import java.io.Serializable
import m4.a_2
import m4.c_2

class MsgListRequestModel(@a_2
                          @c_2("prev_id")
                          var prevId: Int) : Serializable {

    /**
     * For example, prevId 5 gives MsgList{prevId='5'}.
     */
    override fun toString(): String {
        return "MsgList{" +
                "prevId='" + prevId + '\''.toString() +
                '}'.toString()
    }

    companion object {
        /**
         * Changing this breaks reading previously serialized requests.
         */
        private const val serialVersionUID = 4178196152054884056L
    }
}
