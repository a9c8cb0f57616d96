/*
 * A centered popup, built on XPopup's CenterPopupView, that shows the state of a voice recording.
 * onCreate binds the status text, the status image and the time text from the layout. The show and
 * reset methods then set visibility, image and text on these views for the time, cancel, finish
 * and too-short looks. The cancel look starts the decibel animation drawable, and dismissing the
 * popup stops whatever animation the status image holds.
 */
package com.melterio.sdk.widget.record

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.melterio.sdk.R

/**
 * @describe 语音弹窗
 */
class RecordVoicePopWindow : CenterPopupView {

    private lateinit var mTvRcStatus: TextView
    private lateinit var mIvRcStatus: ImageView
    private lateinit var mTvRcTime  : TextView

    constructor(context: Context) : super(context)

    override fun getImplLayoutId(): Int {
        return R.layout.chat_pop_record_voice
    }

    /**
     * The three views are lateinit, so any method that touches them without the isInitialized
     * guard throws if it is called before onCreate.
     */
    override fun onCreate() {
        super.onCreate()

        mTvRcStatus = findViewById(R.id.tv_rc_status)
        mIvRcStatus = findViewById(R.id.iv_rc_status)
        mTvRcTime   = findViewById(R.id.tv_rc_time)
    }

    override fun onDismiss() {
        super.onDismiss()
        stopAnimation()
    }

    fun showFinishState() {
        mIvRcStatus.visibility = View.VISIBLE
        mIvRcStatus.setImageResource(R.drawable.chat_voice_cancel)
        mTvRcStatus.visibility = View.VISIBLE
        mTvRcStatus.setText(R.string.chat_voice_dialog_up_finish)
        mTvRcTime.visibility   = View.GONE
    }

    fun showTooShortState() {
        // This guard, also used in resetState, makes a call before the popup is created do nothing
        // instead of throwing.
        if (this::mIvRcStatus.isInitialized) {
            mIvRcStatus.visibility = View.VISIBLE
            mIvRcStatus.setImageResource(R.drawable.chat_voice_wraning)
            mTvRcStatus.setText(R.string.chat_voice_dialog_interval_time_small)
        }
    }

    fun showCancelState() {
        mIvRcStatus.visibility = View.VISIBLE
        // The image is animated only when the loaded drawable really is an AnimationDrawable.
        mIvRcStatus.setImageDrawable(context.resources.getDrawable(R.drawable.chat_voice_anim_decibel))
        val statusDrawable = mIvRcStatus.drawable
        if (statusDrawable is AnimationDrawable) {
            startAnimation(mIvRcStatus.drawable as AnimationDrawable)
        }
        mTvRcStatus.visibility = View.VISIBLE
        mTvRcStatus.setText(R.string.chat_voice_dialog_up_cancel)
        mTvRcTime.visibility   = View.GONE
    }

    /** Back to the recording look for the next recording */
    fun resetState() {
        if (this::mIvRcStatus.isInitialized) {
            mIvRcStatus.visibility = View.GONE
            mTvRcStatus.setText(R.string.chat_voice_dialog_up_cancel)
            mTvRcTime.text = ""
        }
    }

    fun showTime(time: Int) {
        mIvRcStatus.visibility = View.GONE
        mTvRcStatus.visibility = View.VISIBLE
        mTvRcStatus.setText(R.string.chat_voice_dialog_up_cancel)
        // Shows the number as given, so 12 becomes "12". The status image stays hidden while the
        // time is shown.
        mTvRcTime.text         = String.format("%s", time)
        mTvRcTime.visibility   = View.VISIBLE
    }

    fun startAnimation(animationDrawable: AnimationDrawable) {
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    fun stopAnimation() {
        // Stops whatever animation drawable the image currently holds, not only the one set by
        // showCancelState.
        val statusDrawable = mIvRcStatus.drawable
        if (statusDrawable is AnimationDrawable) {
            statusDrawable.stop()
        }
    }

}
