/*
 * Adds to IMBaseModel the message id and the creation and formatted times that Gson reads from a
 * message payload, and serves as the parent of the text, tip and voice message models.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 发送人信息
 */
open class SenderMsgModel : IMBaseModel(), Serializable {
    companion object {
        private const val serialVersionUID = 8649461687421299113L
    }

    /**
     * 消息id
     */
    @Expose
    @SerializedName(value = "id", alternate = ["service_id"])
    var id: String? = null

    /**
     * True only when the inherited isMe is exactly 1, so 0 or any other value counts as a message
     * from someone else.
     */
    val isSentByMe: Boolean
        get() = isMe == 1

    /**
     * 创建时间
     */
    @Expose
    @SerializedName("create_time")
    var createTime: Long = 0

    /**
     * 时间格式
     */
    @Expose
    @SerializedName("date_time")
    var dateTime: String? = null
    var isMsgListType = false

}
