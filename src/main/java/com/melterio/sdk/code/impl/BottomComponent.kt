/*
 * Wires the chat screen's bottom bar (input panel, hold-to-record button and more panel) and
 * relays room, service and send-limit events to an InputController. bindViews must run first,
 * since it looks up the views and registers their callbacks; the event methods then reach the
 * panel through the lazily built controller. Recording and playback share one AudioRecordHelper
 * created on first use, and typed text and picked images go out through the chat host's page.
 */
package com.melterio.sdk.code.impl

import android.content.Intent
import com.melterio.sdk.R
import com.melterio.sdk.audio.AudioRecordHelper
import com.melterio.sdk.base.impl.BaseComponent
import com.melterio.sdk.code.MorePanelType
import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.code.ui.chat.RewardActivity
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.widget.CMorePanel
import com.melterio.sdk.widget.input.CInputPanel
import com.melterio.sdk.widget.record.RecordAudioButton
import controller.InputController
import listener.BottomActionListener
import util.ImagePicker

/**
 * 底部输入组件
 *
 * 集成输入框、录音按钮和更多面板。
 */
class BottomComponent : BaseComponent(), BottomActionListener {

    private var inputPanel: CInputPanel? = null
    private var recordButton: RecordAudioButton? = null
    private var morePanel: CMorePanel? = null

    /**
     * Latest room info from onRoomInfo; until it arrives, the reward button does nothing.
     */
    private var roomInfo: RoomInfoModel? = null
    /**
     * Built by initAudioHelper on first use, then shared by recording and playback.
     */
    private lateinit var audioHelper: AudioRecordHelper
    override fun bindViews() {
        inputPanel = rootView?.findViewById<CInputPanel>(R.id.chat_input_panel)
        recordButton = rootView?.findViewById<RecordAudioButton>(R.id.btn_voice_pressed)
        morePanel = rootView?.findViewById<CMorePanel>(R.id.more_panel)

        // Typed text goes to the page's sendMessage; if chatHost or its page is null, the text is
        // dropped.
        inputPanel?.setSendCallBack { content ->
            chatHost?.getPage()?.sendMessage(content)
        }

        bindVoiceButton()

        morePanel?.setActionCallBack { code -> handleMoreAction(code) }

        inputPanel?.setRewardBlock {
            // Only the first entry of toUsers is passed to RewardActivity. A null list or null
            // first user opens nothing, and neither does an empty list.
            roomInfo?.let { room ->
                val user = room.toUsers?.firstOrNull()
                if (user != null) {
                    val intent = Intent(hostActivity, RewardActivity::class.java)
                        .putExtra("data", user)
                    hostActivity?.startActivity(intent)
                }
            }
        }
        // When the panel reports a send limit, the tap is forwarded to openOrders on
        // teacherInfoListener, if one is set.
        inputPanel?.setLimitCallBack {
            teacherInfoListener?.openOrders()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 输入控制器 —— 管理输入框与 UI 的联动
     */
    private val inputController: InputController by lazy { InputController(inputPanel!!) }

    /**
     * The first call to this method or either of the two below builds the controller from
     * inputPanel with !!, so it must come after bindViews has found the panel.
     */
    override fun onServiceInfo(highServiceInfoModel: SendMsghighServiceInfoModel) {
        inputController.onServiceInfo(highServiceInfoModel)
    }

    override fun onSendLimit(sendMsgLimitModel: SendMsgLimitModel) {
        inputController.onSendLimit(sendMsgLimitModel)
    }

    override fun onRoomInfo(roomInfoModel: RoomInfoModel) {
        // Stored before forwarding so the reward block can read toUsers.
        roomInfo = roomInfoModel
        inputController.onRoomInfo(roomInfoModel)
    }

    override fun playVoice(voice: String, callBack: (String) -> Unit) {
        initAudioHelper()

        audioHelper.startPlayback(voice) {
            callBack.invoke(it)
        }
    }

    override fun stopVoice() {
        initAudioHelper()
        audioHelper.stopPlayback()
    }

    /**
     * Creates the helper once and reuses it afterwards; hostActivity, chatHost and its page must
     * all be non-null at that first call.
     */
    private fun initAudioHelper() {
        if (!::audioHelper.isInitialized) {
            audioHelper =
                AudioRecordHelper(hostActivity!!, chatHost!!.getPage()!!.getCommonViewModel())
        }
    }

    private fun bindVoiceButton() {
        recordButton?.setOnVoiceButtonCallBack(object : RecordAudioButton.RecordCallback {
            override fun onStartRecord() {
                initAudioHelper()
                audioHelper.startRecording()
            }

            // Only onStartRecord creates the helper, so this callback and the two below rely on a
            // start having come first.
            override fun onResumeRecord() {
                audioHelper.resumeRecording()
            }

            override fun onPrepareCancel() {
                audioHelper.pauseRecording()
            }

            override fun onStopRecord() {
                audioHelper.stopRecording()
            }
        })
    }

    /**
     * 处理更多面板点击
     * 当前仅处理“图片”按钮。
     */
    private fun handleMoreAction(code: Int) {
        // Codes other than the picture one are ignored.
        if (code == MorePanelType.PICTURE.code) {
            ImagePicker.pick(hostActivity!!, object : ImagePicker.ImagePickCallback {
                override fun onPicked(files: List<String>) {
                    for (path in files) {
                        // The page is looked up for each file; when it is null, that path is
                        // skipped, and every uploaded path triggers showWaiting again.
                        val vm = chatHost?.getPage() ?: continue
                        vm.getCommonViewModel().uploadImage(path)
                        vm.showWaiting()
                    }
                }
            })
        }
    }
}
