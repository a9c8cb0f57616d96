/*
 * The shared shape of the chat screen's pieces. The fields hold the root view, the hosting
 * ChatActivity, the controller and the teacher listener that a piece works with. bindViews is the
 * only method a subclass must write, and the room, service, limit and activity-result callbacks do
 * nothing unless a subclass overrides them.
 */
package com.melterio.sdk.base.impl

import android.content.Intent
import android.view.View
import chat.ChatController
import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.code.ui.chat.ChatActivity
import com.melterio.sdk.socket.model.RoomInfoModel
import listener.TeacherInfoListener

/** A part of the chat screen: binds its views and hears the room's news from the controller. */
abstract class BaseComponent {
    var rootView: View? = null
    var hostActivity: ChatActivity? = null
    var chatHost: ChatController? = null
    var teacherInfoListener: TeacherInfoListener? = null

    abstract fun bindViews()

    open fun onRoomInfo(roomInfoModel: RoomInfoModel) {}

    open fun onServiceInfo(highServiceInfoModel: SendMsghighServiceInfoModel) {}

    open fun onSendLimit(sendMsgLimitModel: SendMsgLimitModel) {}

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
