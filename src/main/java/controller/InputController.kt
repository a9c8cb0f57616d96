/*
 * Three on* handlers each record one fact and then call update, which recomputes panel.limited
 * from the latest value of all three. A flag that has never been reported counts as false, so the
 * panel is limited only once a send limit arrives, and only while neither a running service nor a
 * valid free consult is known.
 */
package controller

import com.melterio.sdk.code.model.wss.SendMsgLimitModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.widget.input.CInputPanel

/**
 * The input's message gate: once the free messages are used up, sending asks for a service instead,
 * unless a paid service or the free consult is still running.
 */
class InputController(private val panel: CInputPanel) {
    private var sendLimit = false
    private var serviceRunning = false
    private var freeConsult = false

    fun onRoomInfo(roomInfoModel: RoomInfoModel) {
        freeConsult = roomInfoModel.isFreeConsultValid()
        update()
    }

    fun onServiceInfo(highServiceInfoModel: SendMsghighServiceInfoModel) {
        // serviceEndAt is compared with the current time in whole seconds. An end of 1000 at 999 s
        // counts as running, and at 1000 s it no longer does.
        serviceRunning = highServiceInfoModel.lastService != null && highServiceInfoModel.serviceEndAt > System.currentTimeMillis() / 1000
        update()
    }

    fun onSendLimit(sendMsgLimitModel: SendMsgLimitModel) {
        sendLimit = sendMsgLimitModel.limit()
        update()
    }

    private fun update() {
        panel.limited = sendLimit && !serviceRunning && !freeConsult
    }
}
