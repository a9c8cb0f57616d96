/*
 * Shared message fields that Gson maps to snake_case keys and that Java serialization can persist;
 * subclasses add their own payload.
 */
package com.melterio.sdk.code.model.msg

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BaseMsgContent : Serializable {
    @Expose
    @SerializedName("msg_type")
    var msgType: Int = 0

    /**
     * isMe is an integer flag, not a Boolean, so the JSON holds a number here.
     */
    @Expose
    @SerializedName("is_me")
    var isMe: Int = 0

    @Expose
    @SerializedName("red_dot")
    var redDot: Boolean = false

    override fun toString(): String {
        return "BaseMsgContent(msgType=$msgType, isMe=$isMe, redDot=$redDot)"
    }

    companion object {
        private const val serialVersionUID = -62143916378903088L
    }
}
