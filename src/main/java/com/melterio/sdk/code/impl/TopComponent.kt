/*
 * Runs the chat title bar: the back button finishes the activity, the title comes from the first
 * recipient, and the right button opens ChatSettingActivity. bindViews sets up the status bar and
 * the back click, but the right button's click is only wired once onRoomInfo has run. The isTop
 * flag is taken from room info, passed to the settings screen, and updated from its result under
 * request code 1001.
 */
package com.melterio.sdk.code.impl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.melterio.sdk.R
import com.melterio.sdk.base.impl.BaseComponent
import com.melterio.sdk.code.ui.chat.ChatSettingActivity
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.widget.TopView
import ext.onClick
import statusbar.StatusBarHelper

class TopComponent : BaseComponent() {

    private var topView: TopView? = null
    private var leftButton: ImageView? = null
    private var rightButton: ImageView? = null
    private var titleText: TextView? = null
    /**
     * Pin flag read at click time, so the settings screen gets the latest value from room info or
     * from its last result.
     */
    private var isTop = 0

    override fun bindViews() {
        leftButton = rootView?.findViewById<ImageView>(R.id.left)
        rightButton = rootView?.findViewById<ImageView>(R.id.right)
        titleText = rootView?.findViewById<TextView>(R.id.title)
        topView = rootView?.findViewById<TopView>(R.id.top_view)
        leftButton?.let {
            it.onClick {
                hostActivity?.finish()
            }
        }
        // Visible right away, though tapping it does nothing until onRoomInfo sets the listener.
        rightButton?.isVisible = true
        StatusBarHelper.setTransparent(hostActivity)
        StatusBarHelper.setDarkText(hostActivity)
        StatusBarHelper.setTopPadding(hostActivity, topView)
    }

    override fun onRoomInfo(roomInfoModel: RoomInfoModel) {
        // The title uses the first recipient. It shows "nickname | jobTitle", or just the nickname
        // when the job title is empty. Without a recipient, nothing here changes.
        val teacher = roomInfoModel.toUsers?.firstOrNull() ?: return
        var name = teacher?.nickname
        if (TextUtils.isEmpty(roomInfoModel.toUsers!![0].jobTitle)) {
            titleText?.text = name
        } else {
            titleText?.text =
                name + " | " + roomInfoModel.toUsers!![0].jobTitle
        }
        isTop = roomInfoModel.getIsTop()

        // Each room info replaces the listener, so a click sends the most recent recipient and
        // roomId.
        rightButton?.let {
            it.onClick {
                val intent =
                    Intent(hostActivity, ChatSettingActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("data", roomInfoModel!!.toUsers!![0])
                bundle.putInt("isTop", isTop)
                bundle.putString("roomId", roomInfoModel!!.roomId)
                intent.putExtras(bundle)
                // Request code 1001 must match the check in onActivityResult.
                hostActivity!!.startActivityForResult(intent, 1001)
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing isTop extra keeps the current value, and del = true finishes the host
            // activity.
            isTop = data.getIntExtra("isTop", isTop)
            val del = data.getBooleanExtra("del", false)
            if (del) {
                hostActivity?.finish()
            }
        }
    }

}
