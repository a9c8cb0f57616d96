/*
 * Routes parsed data to the chat's LiveData. A MsgListModel page goes first to the block from
 * MsgParser, and then each row is converted and posted one at a time. Content flagged as a command
 * goes to contentData, other IMBaseModel data goes to modelData, and anything else is dropped.
 */
package com.melterio.sdk.socket.msg.parser

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.melterio.sdk.code.model.msg.BaseMsgContent
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.melterio.sdk.code.model.msg.TextMsgMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.socket.model.MsgListModel
import com.melterio.sdk.socket.model.PayServerOrderMsgModel
import com.melterio.sdk.socket.model.RecommendServerMsgModel
import com.melterio.sdk.socket.model.WarnTipModel
import com.melterio.sdk.code.model.msg.RewardMsgModel
import com.melterio.sdk.socket.type.MsgType

/** Posts parsed data: messages to the model data, commands to the content data, history pages to the list block. */
class RealMsgParser(
    private val modelData: MutableLiveData<IMBaseModel>,
    private val contentData: MutableLiveData<BaseMsgContent>
) {
    private var msgParser: MsgParser? = null

    fun attach(parser: MsgParser) {
        msgParser = parser
    }

    fun dispatch(data: Any, command: Boolean) {
        when {
            data is MsgListModel -> {
                msgParser?.getBlock()?.invoke(data)
                // The value is set once per row so observers get each row in turn, and rows that
                // toMessage maps to null are skipped. LiveData.setValue must be called on the main
                // thread.
                data.list?.forEach { item -> toMessage(item)?.also { modelData.value = it } }
            }
            // Because this case comes first, data that is both a BaseMsgContent and an IMBaseModel
            // goes to contentData for commands and to modelData otherwise.
            command && data is BaseMsgContent -> contentData.value = data
            data is IMBaseModel -> modelData.value = data
        }
    }

    /** A history row carries the fields of its msg_type; a row without media is a voice one only when it has media. */
    private fun toMessage(item: MsgListModel.MsgItem): SenderMsgModel? {
        val cls = when (item.msgType) {
            MsgType.TEXT.code -> TextMsgMsgModel::class.java
            MsgType.IMAGE.code -> ImageMsgModel::class.java
            MsgType.PAY_SERVER.code -> PayServerOrderMsgModel::class.java
            MsgType.WARN_TIP.code, MsgType.PAGE_JUMP_TIP.code -> WarnTipModel::class.java
            MsgType.RECOMMEND_SERVER.code -> RecommendServerMsgModel::class.java
            MsgType.REWARD.code -> RewardMsgModel::class.java
            else -> if (item.media != null || item.mediaSrc != null) VoiceMsgModel::class.java else return null
        }
        val gson = Gson()
        // Turning the row into a JSON tree and reading it back lets Gson copy fields of the same
        // name onto the chosen class, and isMsgListType marks the result as a history row.
        return gson.fromJson(gson.toJsonTree(item), cls).also { it.isMsgListType = true }
    }
}
