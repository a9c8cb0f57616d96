/*
 * Models a received text message whose text stays a raw JsonElement, and its content property
 * pulls the readable string out of that element.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.JsonElement
import com.melterio.sdk.socket.type.MsgType
import util.ViewUtils
import java.io.Serializable

class TextMsgMsgModel : SenderMsgModel(), Serializable {

    var text: JsonElement? = null


    init {
        msgType = MsgType.TEXT.code
    }

    /**
     * 取 text 对象中的 content 字段
     */
    val content: String
        get() {
            if (ViewUtils.isEmpty(text)) return ""
            // Only a JSON object yields text: {"content":"hi"} gives "hi". A bare string, a
            // missing key, or a content that asString rejects, such as a nested object, returns
            // "".
            return if (text!!.isJsonObject) {
                val contentElement = text!!.asJsonObject["content"]
                try {
                    contentElement?.asString ?: ""
                } catch (e: Exception) {
                    ""
                }

            } else
                ""
        }

}
