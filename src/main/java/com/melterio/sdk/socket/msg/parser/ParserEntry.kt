/*
 * Checks one socket frame against a command type or its data's msg_type. A match is parsed with
 * Gson into WssResponseModel of contentType, and its data goes to the attached RealMsgParser.
 * Before attach, matching frames are parsed and then dropped.
 */
package com.melterio.sdk.socket.msg.parser

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.melterio.sdk.socket.model.WssResponseModel
import com.melterio.sdk.socket.type.MsgType
import com.melterio.sdk.socket.type.WssCommandType
import java.lang.reflect.Type

/** Takes the frames of one command type or one message type and hands their data to the parser. */
class ParserEntry<T>(
    private val type: WssCommandType? = null,
    private val messageType: MsgType? = null,
    private val contentType: Type
) {
    private var parser: RealMsgParser? = null

    fun attach(parser: RealMsgParser) {
        this.parser = parser
    }

    fun parse(json: String) {
        val frame = JsonParser.parseString(json).asJsonObject
        // An entry with neither filter set lets every frame through.
        if (type != null && frame.get("type")?.asString != type.value) return
        if (messageType != null) {
            val data = frame.get("data")
            if (data == null || !data.isJsonObject || data.asJsonObject.get("msg_type")?.asInt != messageType.code) return
        }
        val model: WssResponseModel<T> = Gson().fromJson(json, contentType)
        val data = model.data ?: return
        // The command flag is true only for entries filtered by command type, and VOICE_COMPLETE
        // is the one command type excluded, so RealMsgParser handles its data like a message.
        parser?.dispatch(data, type != null && type != WssCommandType.VOICE_COMPLETE)
    }
}
