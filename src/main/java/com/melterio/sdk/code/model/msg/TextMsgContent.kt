/*
 * Wraps plain text to be sent as a message and tags itself with the text message type as soon as
 * it is constructed.
 */
package com.melterio.sdk.code.model.msg

import com.melterio.sdk.socket.type.MsgType
import java.io.Serializable

class TextMsgContent(
        /**
         * 文本消息原文
         */
        val text: String) : BaseMsgContent(), Serializable {

    init {
        msgType = MsgType.TEXT.code
    }

}
