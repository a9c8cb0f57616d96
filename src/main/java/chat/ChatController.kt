package chat

import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import com.melterio.sdk.base.impl.BasePage
import com.melterio.sdk.code.impl.MsgComponent
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.melterio.sdk.code.ui.chat.ChatActivity
import com.melterio.sdk.code.ui.chat.ChatPage
import com.melterio.sdk.socket.model.PayServerOrderMsgModel
import com.melterio.sdk.socket.model.RecommendServerMsgModel
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.socket.model.WarnTipModel
import launcher.SocketLauncher

/**
 * Joins the chat room's page to its socket: opens the socket for the room the activity created,
 * feeds received messages and room info to the page and asks for the latest history.
 */
class ChatController(private val rootView: ConstraintLayout, private val activity: ChatActivity) {

    fun interface RoomInfoHandler {
        fun handleRoomInfo(roomInfo: RoomInfoModel)
    }

    val roomInfoHandlers: MutableMap<String, RoomInfoHandler>? = LinkedHashMap()

    private val socketLauncher = SocketLauncher(activity.roomId!!, activity.fromUid!!)
    private val msgComponent = MsgComponent(socketLauncher.mediaController)
    private var page: ChatPage? = null

    fun getPage(): BasePage? = page

    fun getMediaController() = socketLauncher.mediaController

    fun start() {
        val page = ChatPage(rootView, msgComponent)
        this.page = page
        page.setSocketLauncher(socketLauncher)
        socketLauncher.msgParser.getModelData().observe(activity) { page.addMessage(unwrap(it)) }
        socketLauncher.msgParser.getContentData().observe(activity) {
            if (it is RoomInfoModel) page.updateRoomInfo(it)
        }
        socketLauncher.start()
        socketLauncher.mediaController.loadHistory(0)
    }

    /** Notices arrive wrapped; the list shows what they carry, in the wrapper's place. */
    private fun unwrap(msg: IMBaseModel): IMBaseModel {
        val inner: SenderMsgModel = when (msg) {
            is WarnTipModel -> msg.tip
            is PayServerOrderMsgModel -> msg.order
            is RecommendServerMsgModel -> msg.service
            else -> null
        } ?: return msg
        msg as SenderMsgModel
        inner.isMsgListType = msg.isMsgListType
        if (inner.dateTime == null) inner.dateTime = msg.dateTime
        return inner
    }

    /** Results from the settings page go to the components, which are not in the build yet. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit
}
