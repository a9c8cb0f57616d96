/*
 * Fills the chat header with either the teacher's profile stats or the current service and its
 * countdown, and opens the service list dialog. bindViews looks up the views, creates the one
 * TeacherServerListDialog that both dialog methods reuse, and wires the order and avatar clicks,
 * so it must run before the other methods. onRoomInfo shows the profile block and hides the
 * service block, while onServiceInfo does the reverse, so whichever event arrives last decides
 * what is visible. The countdown is a single CountDownTimer that each service update cancels and
 * replaces.
 */
package com.melterio.sdk.code.impl

import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.melterio.sdk.AppNavigator
import com.melterio.sdk.R
import com.melterio.sdk.base.impl.BaseComponent
import com.melterio.sdk.code.dialog.TeacherServerListDialog
import com.melterio.sdk.code.model.msg.RoomUserModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.widget.LImageView
import ext.loadImage
import ext.onClick
import listener.TeacherInfoListener
import dialog.DialogHelper
import util.SpanBuilder
import util.TimeFormatter

class TeacherInfoComponent : BaseComponent(), TeacherInfoListener {

    private var avatarView: LImageView? = null
    private var helpCountText: TextView? = null
    private var soldDurationText: TextView? = null
    private var scoreText: TextView? = null
    private var ordersNowText: TextView? = null
    private var serverTimeText: TextView? = null
    private var serverNameText: TextView? = null
    private var serverLayout: RelativeLayout? = null
    private var teacherInfoLayout: ConstraintLayout? = null
    private var teacherInfoContainer: LinearLayout? = null
    private var serverListDialog: TeacherServerListDialog? = null
    /**
     * Only one timer is kept; onServiceInfo cancels the old one before starting a new one.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun bindViews() {
        avatarView = rootView?.findViewById<LImageView>(R.id.iv_avatar)
        helpCountText = rootView?.findViewById<TextView>(R.id.tv_help_count)
        soldDurationText = rootView?.findViewById<TextView>(R.id.tv_sold_duration)
        scoreText = rootView?.findViewById<TextView>(R.id.tv_score)
        ordersNowText = rootView?.findViewById<TextView>(R.id.tv_orders_now)
        serverLayout = rootView?.findViewById<RelativeLayout>(R.id.rl_server)
        teacherInfoLayout = rootView?.findViewById<ConstraintLayout>(R.id.cl_teacher_info)
        serverNameText = rootView?.findViewById<TextView>(R.id.tv_server_name)
        serverTimeText = rootView?.findViewById<TextView>(R.id.tv_server_time)
        teacherInfoContainer = rootView?.findViewById<LinearLayout>(R.id.ll_tea_info)

        // Needs hostActivity and its uid to be non-null; the dialog is built once here.
        serverListDialog = TeacherServerListDialog(hostActivity!!, hostActivity!!.uid!!)
        ordersNowText?.let {
            it.onClick {
                openOrders()
            }
        }
        avatarView?.let {
            it.onClick {
                AppNavigator.openChat(hostActivity!!, hostActivity!!.uid!!)
            }
        }
    }

    /**
     * Returns the first recipient, or null for a null or empty toUsers list.
     */
    private fun getTeacherUser(roomInfo: RoomInfoModel): RoomUserModel? {
        return roomInfo.toUsers?.firstOrNull()
    }

    override fun onServiceInfo(highServiceInfoModel: SendMsghighServiceInfoModel) {
        // Without a last service nothing changes, so the profile block stays as it was.
        if (highServiceInfoModel.lastService == null) {
            return
        }
        serverLayout?.isVisible = true
        teacherInfoLayout?.isVisible = false
        // With more than one service, the name string is formatted with the last service's name
        // and the list size, for example 3 for three entries; otherwise only the last service's
        // name is shown.
        if (highServiceInfoModel.serviceList!!.size > 1) {
            serverNameText?.let {
                it.text = hostActivity!!.getString(
                    R.string.chat_server_name_list,
                    highServiceInfoModel.lastService!!.serviceName,
                    highServiceInfoModel.serviceList!!.size
                )
            }
        } else {
            serverNameText?.let {
                it.text = highServiceInfoModel.lastService!!.serviceName
            }
        }
        // 剩余服务时间（秒）
        var time: Long =
            highServiceInfoModel.serviceEndAt - System.currentTimeMillis() / 1000
        // Cancelling first keeps an earlier timer from writing into serverTimeText alongside the
        // new one.
        countDownTimer?.cancel()
        countDownTimer =
            object : CountDownTimer(time * 1000, 1000) {
                override fun onTick(l: Long) {
                    val activity = hostActivity
                    // Stops the timer once the activity is finishing or destroyed, so no tick
                    // touches its views.
                    if (activity == null || activity.isFinishing || activity.isDestroyed) {
                        cancel()
                        return
                    }
                    // The captured time, not the tick's millisecond argument, drives the display;
                    // it drops by one before formatting, so with time = 90 the text counts down
                    // from 89.
                    time--
                    serverTimeText?.let {
                        it.text = TimeFormatter.formatCountdown(
                            SpanBuilder().append(
                                hostActivity?.getString(
                                    R.string.chat_end_at
                                )
                            ), time
                        )
                    }
                }

                // Nothing is reset at the end; the text keeps its last tick's value.
                override fun onFinish() {
                }
            }.start()

    }

    override fun onRoomInfo(roomInfoModel: RoomInfoModel) {
        var teacher: RoomUserModel? = null
        // A sender who is a teacher or in sales is shown as the profile; otherwise the first
        // recipient is used. If neither yields a user, no view changes.
        if (roomInfoModel.fromUser.isTeacher || roomInfoModel.fromUser.isSales) {
            teacher = roomInfoModel.fromUser
        } else {
            teacher = getTeacherUser(roomInfoModel)
        }
        if (teacher != null) {
            avatarView?.let {
                loadImage(
                    it,
                    teacher.avatar
                )
            }
            val color = ContextCompat.getColor(hostActivity!!, R.color.c_ffb30b)
            helpCountText?.let {
                val str = buildStyledText(teacher.answerCount.toString(), color)
                str.append("\n")
                str.append(hostActivity?.getString(R.string.chat_help_count_tip))
                it.text = str
            }
            soldDurationText?.let {
                val str =
                    buildStyledText(teacher.sellingHours, color)
                str.append("\n")
                str.append(hostActivity?.getString(R.string.chat_sold_duration_tip))
                it.text = str
            }
            scoreText?.let {
                var score = teacher.score
                // Clamped to the range 0 to 5 before display, for example 7.2 shows as 5.0 and -1
                // as 0.0.
                if (score > 5f) {
                    score = 5f
                }
                if (score < 0f) {
                    score = 0f
                }
                val span =
                    buildStyledText(score.toString(), color)
                span.append("\n")
                span.append(hostActivity?.getString(R.string.chat_score_tip))

                it.text = span
            }
            teacherInfoLayout?.isVisible = true
            serverLayout?.isVisible = false
            // Fades the container in to full opacity over 300 ms.
            teacherInfoContainer?.animate()?.alpha(1f)?.setDuration(300L)
        }
    }

    /**
     * Returns the value in the given color, bold and at 18 dp; callers append a newline and a tip
     * string to it.
     */
    private fun buildStyledText(value: String?, color: Int): SpanBuilder =
        SpanBuilder().appendWithSpans(
            value,
            ForegroundColorSpan(color),
            StyleSpan(Typeface.BOLD),
            AbsoluteSizeSpan(18, true)
        )


    /**
     * Shows the shared dialog from bindViews with show(), while openOrders uses showBottom().
     */
    override fun showOrderDialog(orderId: String) {
        DialogHelper.DialogBuilder(hostActivity)
            .setContent(serverListDialog)
            .show()
    }

    override fun openOrders() {
        // Reached from the orders text tap; onListItemClick runs before the same dialog instance
        // opens with showBottom().
        AppNavigator.onListItemClick()
        DialogHelper.DialogBuilder(hostActivity)
            .setContent(serverListDialog)
            .showBottom()
    }
}
