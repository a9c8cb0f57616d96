/*
 * A SenderMsgModel subtype that adds only an optional order payload, read from the JSON key order.
 */
package com.melterio.sdk.socket.model

import com.melterio.sdk.code.model.msg.PayServerOrderMsg
import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.google.gson.annotations.SerializedName

class PayServerOrderMsgModel : SenderMsgModel() {

    companion object {
        private const val serialVersionUID = -6501981446842381813L
    }

    @SerializedName("order")
    var order: PayServerOrderMsg? = null
}
