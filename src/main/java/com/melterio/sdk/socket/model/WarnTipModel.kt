/*
 * Warning message whose nested TipMsgModel is filled from the "tip" key; MsgParser registers it
 * for MsgType.WARN_TIP.
 */
package com.melterio.sdk.socket.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.melterio.sdk.code.model.msg.TipMsgModel

class WarnTipModel : SenderMsgModel() {

    companion object {
        private const val serialVersionUID: Long = -6629750954575335248
    }

    @Expose
    @SerializedName("tip")
    var tip: TipMsgModel? = null
}
