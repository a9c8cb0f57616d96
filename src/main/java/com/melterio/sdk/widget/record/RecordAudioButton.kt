/*
 * A hold-to-talk button that turns touch gestures into recording callbacks. On touch down it first
 * checks the record-audio permission. If that is denied, it asks for the permission and gives up
 * the gesture. Otherwise it starts recording and shows the pressed background. Move events report
 * whether the finger has left the button, so the listener can switch between cancel and resume. Up
 * or cancel stops recording and restores the normal background. The callback is optional and is
 * set through setOnVoiceButtonCallBack.
 */
package com.melterio.sdk.widget.record

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.melterio.sdk.R
import log.LogHelper
import permission.PermissionRequester

/**
 * @describe 发送语音按钮
 */
class RecordAudioButton : AppCompatTextView {

    private var callback: RecordCallback? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN  -> {
                if (isPermissionDenied(context, Manifest.permission.RECORD_AUDIO)) {
                    requestRecordPermission()
                    // Returning false on down means the view gets no further events from this
                    // gesture, so no move or stop callback follows it.
                    return false
                }
                LogHelper.log("onTouchEvent", "开始取消录音")
                callback?.onStartRecord()
                setBackgroundResource(R.drawable.chat_btn_chat_press_say)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // This runs on every move event, so the callback can get the same prepare-cancel
                // or resume call many times in a row.
                if (isTouchOutside(this, event)) {
                    LogHelper.log("onTouchEvent", "准备取消录音")
                    callback?.onPrepareCancel()
                } else {
                    callback?.onResumeRecord()
                }
                return true
            }
            // A normal lift and a framework cancel both end recording through the same stop
            // callback.
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP   -> {
                LogHelper.log("onTouchEvent", "停止录音")
                callback?.onStopRecord()
                setBackgroundResource(R.drawable.chat_btn_chat_press_normal)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    fun setOnVoiceButtonCallBack(callback: RecordCallback?) {
        this.callback = callback
    }

    interface RecordCallback {
        fun onStartRecord()
        fun onResumeRecord()
        fun onPrepareCancel()
        fun onStopRecord()
    }

    fun isTouchOutside(v: View, event: MotionEvent): Boolean {
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        // Only moving left, moving right, or moving more than 40 px above the top counts as
        // outside, and moving below the bottom does not. For example, with the top at y=500, a
        // rawY of 470 is inside and 450 is outside.
        return event.rawX < location[0] || event.rawX > location[0] + v.width || event.rawY < location[1] - 40
    }

    fun isPermissionDenied(context: Context, permission: String): Boolean {
        return PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(context, permission)
    }

    fun requestRecordPermission() {
        PermissionRequester.with(context as Activity)
                .addRequestCode(100)
                .permissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK)
                .request()
    }

}
