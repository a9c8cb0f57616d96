package com.melterio.sdk.socket.model

import com.melterio.sdk.code.model.msg.PayServerOrderMsg
import com.melterio.sdk.code.model.msg.SenderMsgModel
import m4.c_2

class PayServerOrderMsgModel : SenderMsgModel() {

    companion object {
        /**
         * Changing this breaks reading previously serialized instances.
         */
        private const val serialVersionUID = -6501981446842381813L
    }

    @c_2("order")
    var order: PayServerOrderMsg? = null
}
