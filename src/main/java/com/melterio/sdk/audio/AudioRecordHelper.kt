/*
 * Wraps voice recording and playback for a FragmentActivity. Construction creates an audio_cache
 * directory in the external cache, registers the helper as a lifecycle observer and configures the
 * shared AudioRecordManager. That manager's listener drives a RecordVoicePopWindow through its
 * start, time, too-short, finish and reset states. A finished recording is uploaded through
 * CommonViewModel for the hosting chat room, and the local file is deleted once the upload's block
 * runs. Playback goes through AudioPlayManager with one shared listener that forwards completion
 * to the most recently supplied callback, and destroying the activity stops playback and releases
 * both managers.
 */
package com.melterio.sdk.audio

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melterio.sdk.code.ui.chat.ChatActivity
import com.melterio.sdk.code.viewModel.CommonViewModel
import com.melterio.sdk.widget.record.RecordVoicePopWindow
import common.EventLogger
import dialog.DialogHelper
import listener.PlayListener
import listener.RecordListener
import java.io.File

class AudioRecordHelper(private val activity: FragmentActivity,
                        private val viewModel: CommonViewModel
)
    : DefaultLifecycleObserver {
    /**
     * Holds only the block from the latest startPlayback call, so a block passed to an earlier
     * call is replaced and never invoked.
     */
    private var playCallback: ((String) -> Unit)? = null

    //录音长度弹框
    private var popWindow: RecordVoicePopWindow? = null

    private var audioFile: File? = null

    init {
        audioFile = File(activity.getExternalCacheDir(), "audio_cache")
        if (!audioFile!!.exists()) {
            audioFile!!.mkdirs()
        }
        // Because the helper is registered here, onDestroy runs when the activity is destroyed,
        // and callers need no explicit release.
        activity.lifecycle.addObserver(this@AudioRecordHelper)
        initAudioManager()
    }

    private fun initAudioManager() {
        popWindow = RecordVoicePopWindow(activity)
        AudioRecordManager.getInstance(activity).setOutputDir(audioFile!!.absolutePath)
        AudioRecordManager.getInstance(activity).setMaxDuration(60)
        AudioRecordManager.getInstance(activity).setRecordListener(
            object : RecordListener {
                override fun onStart() {
                    vibrate2()
                    DialogHelper.DialogBuilder(activity)
                        .dismissOnTouchOutside(false).dismissOnBackPressed(false).hasShadowBg(false)
                        .asCustom(popWindow).show()
                }

                override fun onVolumeChanged(time: Int) {}
                override fun onFinishHint() {
                    popWindow?.showFinishState()
                }

                override fun onDismiss() {
                    popWindow?.dismiss()
                }

                override fun onStopped() {
                    // Posts to the main looper so the pop-up is changed on the UI thread, and
                    // waits 500 ms before resetting it.
                    Handler(Looper.getMainLooper()).postDelayed(
                        { popWindow?.resetState() },
                        500
                    )
                }

                override fun onTooShort() {
                    popWindow?.showTooShortState()
                }

                override fun onTimeChanged(timeMills: Int) {
                    popWindow?.showTime(timeMills)
                }

                override fun onPrepared() {}

                override fun onFinish(audioPath: Uri, timeMills: Int) {
                    // A Uri with no path component ends the callback without uploading anything.
                    val path = audioPath.path ?: return
                    val file = File(path)
                    if (file.exists()) {
                        // Requires the host activity to be a ChatActivity with a non-null roomId;
                        // otherwise the cast or the !! throws.
                        val room_id = (activity as ChatActivity).roomId
                        viewModel.uploadVoice(
                            path,
                            timeMills,
                            room_id!!
                        ) {
                            // The local recording is deleted only when the upload's completion
                            // block runs.
                            file.delete()
                        }
                    }
                }
            }
        )
    }


    fun startRecording() {
        AudioRecordManager.getInstance(activity).startRecord()
    }

    fun cancelRecording() {
        AudioRecordManager.getInstance(activity).cancelRecord()
    }

    fun stopRecording() {
        AudioRecordManager.getInstance(activity).stopRecord()
    }

    fun pauseRecording() {
        AudioRecordManager.getInstance(activity).pauseRecord()
    }

    fun resumeRecording() {
        AudioRecordManager.getInstance(activity).resumeRecord()
    }


    fun vibrate2() {
        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Vibrates for 50 milliseconds; onStart calls this as feedback when recording begins.
        vibrator.vibrate(50)
    }

    private val playbackListener = object : PlayListener {
        override fun onPlayStart(uri: Uri?) {}
        override fun onPlayComplete(uri: Uri?) {
            // A null uri returns early, so the callback is skipped rather than called with null.
            playCallback?.invoke(uri?.toString()?: return)
        }

        override fun onPlayError(uri: Uri?) {}
    }

    fun startPlayback(url: String, block: (String) -> Unit) {
        val uri = Uri.parse(url)
        playCallback = block
        EventLogger.log("P_startPlayRecord", uri.toString())
        AudioPlayManager.Holder.instance.startPlay(
            activity,
            uri,
            playbackListener
        )
    }

    fun stopPlayback() {
        AudioPlayManager.Holder.instance.stopPlay()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stopPlayback()
        AudioRecordManager.getInstance(activity).releaseRecord()
        AudioPlayManager.Holder.instance.releasePlay()
    }
}
