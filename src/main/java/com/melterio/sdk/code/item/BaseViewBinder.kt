/*
 * Serves as the base for chat message binders in a MultiType list. Subclasses build item views
 * through createReceiverView or createSenderView, which wrap a content layout of their own in a
 * shared receiver or sender frame. They hold those views in a BaseViewHolder subclass that looks
 * up the frame's avatar views. The base onBindViewHolder fills the avatar from the message sender
 * and passes avatar taps on teachers to the optional ChatItemListener.
 */
package com.melterio.sdk.code.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.socket.model.RecommendServerMsg
import ext.loadImage
import ext.onClick

abstract class BaseViewBinder<T : IMBaseModel, VH : BaseViewBinder.BaseViewHolder> : ItemViewBinder<T, VH> {

  constructor(listener: ChatItemListener? = null) : super() {
    this.listener = listener
  }

  val listener: ChatItemListener?

  fun createReceiverView(inflater: LayoutInflater, layoutResource: Int, parent: ViewGroup): View {
    val root = inflater.inflate(R.layout.chat_base_im_receiver_item, parent, false)
    // The frame holds a ViewStub under this id, and inflating it puts the subclass layout in the
    // stub's place, so each new root needs its own stub inflate.
    val stub = root.findViewById<ViewStub>(R.id.content_layout)
    stub.setLayoutResource(layoutResource)
    stub.inflate()
    return root
  }

  fun createSenderView(inflater: LayoutInflater, layoutResource: Int, parent: ViewGroup): View {
    val root = inflater.inflate(R.layout.chat_base_im_sender_item, parent, false)
    val stub = root.findViewById<ViewStub>(R.id.content_layout)
    stub.setLayoutResource(layoutResource)
    stub.inflate()
    return root
  }

  override fun onBindViewHolder(vh: VH, item: T) {
    // A message with no sender gets no avatar image and no click handler from this method.
    val user = item.fromUser ?: return
    loadImage(vh.avatar, user.avatar)
    vh.avatar?.onClick {
      if (user.isTeacher) {
        listener?.onTeacherClick(user.id!!)
      }
    }
  }

  interface ChatItemListener {
    fun onUserClick(userId: String?)

    fun onTeacherClick(teacherId: String)

    fun onVoicePlay(voice: VoiceMsgModel)

    fun onRecommendClick(msg: RecommendServerMsg)
  }

  open class BaseViewHolder(itemView: View) : RViewHolder(itemView) {
    /**
     * Both lookups are cast to nullable types, so bind code has to allow for an absent avatar
     * view.
     */
    val avatar = findView(R.id.user_avatar) as ImageView?
    val avatarWear = findView(R.id.user_avatar_wear) as ImageView?
  }
}
