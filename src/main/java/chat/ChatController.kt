/*
 * Runs a chat room screen from its socket. start builds the page, binds the title, teacher and
 * input components, and watches the socket parser's two streams. It then opens the socket and
 * loads history. Messages are unwrapped and added to the page; room info and send limits go to the
 * page or the components. Activity results are forwarded to the components.
 */
package chat

import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import com.melterio.sdk.base.impl.BaseComponent
import com.melterio.sdk.base.impl.BasePage
import com.melterio.sdk.code.impl.BottomComponent
import com.melterio.sdk.code.impl.MsgComponent
import com.melterio.sdk.code.impl.TeacherInfoComponent
import com.melterio.sdk.code.impl.TopComponent
import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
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
 * feeds received messages and room info to the page and the screen's components (title bar, teacher
 * strip, input bar) and asks for the latest history.
 */
class ChatController(private val rootView: ConstraintLayout, private val activity: ChatActivity) {

    /**
     * Lets each component receive room info through a handler registered under its own key.
     */
    fun interface RoomInfoHandler {
        fun handleRoomInfo(roomInfo: RoomInfoModel)
    }

    /**
     * Keyed by component class name; a second component of the same class would replace the first.
     */
    val roomInfoHandlers: MutableMap<String, RoomInfoHandler>? = LinkedHashMap()

    /**
     * The activity must already hold a room id and user id, or the !! throws while the controller
     * is built.
     */
    private val socketLauncher = SocketLauncher(activity.roomId!!, activity.fromUid!!)
    private val msgComponent = MsgComponent(socketLauncher.mediaController)
    private var page: ChatPage? = null
    private val teacherInfo = TeacherInfoComponent()
    /**
     * The order matters: index 2 must stay BottomComponent for the cast in start.
     */
    private val components: List<BaseComponent> = listOf(TopComponent(), teacherInfo, BottomComponent())

    fun getPage(): BasePage? = page

    fun getMediaController() = socketLauncher.mediaController

    /**
     * Must run once, after the activity's views exist. The observers are registered before the
     * socket starts, so no early message is missed.
     */
    fun start() {
        val page = ChatPage(rootView, msgComponent)
        this.page = page
        page.setSocketLauncher(socketLauncher)
        components.forEach {
            it.rootView = rootView
            it.hostActivity = activity
            it.chatHost = this
            it.teacherInfoListener = teacherInfo
            it.bindViews()
            // Each component's onRoomInfo is stored as a handler under its class name.
            roomInfoHandlers!![it.javaClass.simpleName] = RoomInfoHandler(it::onRoomInfo)
        }
        // The input bar receives the message list's bottom actions.
        msgComponent.bottomActionListener = components[2] as BottomComponent
        // Observers are tied to the activity's lifecycle, so they stop when it is destroyed.
        socketLauncher.msgParser.getModelData().observe(activity) { page.addMessage(unwrap(it)) }
        socketLauncher.msgParser.getContentData().observe(activity) {
            // Room info updates the page; limits and service info go to every component; other
            // content is ignored.
            when (it) {
                is RoomInfoModel -> page.updateRoomInfo(it)
                is SendMsgLimitModel -> components.forEach { c -> c.onSendLimit(it) }
                is SendMsghighServiceInfoModel -> components.forEach { c -> c.onServiceInfo(it) }
            }
        }
        socketLauncher.start()
        // After the socket starts, history is requested from offset 0.
        socketLauncher.mediaController.loadHistory(0)
    }

    /** Notices arrive wrapped; the list shows what they carry, in the wrapper's place, with its sender. */
    private fun unwrap(msg: IMBaseModel): IMBaseModel {
        // Only the three wrapper types are unwrapped; any other message, or a wrapper with nothing
        // inside, is returned as it came.
        val inner: SenderMsgModel = when (msg) {
            is WarnTipModel -> msg.tip
            is PayServerOrderMsgModel -> msg.order
            is RecommendServerMsgModel -> msg.service
            else -> null
        } ?: return msg
        // The wrappers are taken to be SenderMsgModel; the cast throws if one is not.
        msg as SenderMsgModel
        inner.isMsgListType = msg.isMsgListType
        // The inner message's own time is kept when set; the wrapper's time fills in only a
        // missing one.
        if (inner.dateTime == null) inner.dateTime = msg.dateTime
        inner.fromUser = msg.fromUser
        return inner
    }

    /** Results (the settings page's) go to the components. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = components.forEach { it.onActivityResult(requestCode, resultCode, data) }
}
