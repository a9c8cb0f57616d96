/*
 * Gson model for a server message that reports how many paid and ordinary messages remain, whether
 * sending is limited, and optional recommendations and bubble tips.
 */
package com.melterio.sdk.code.model.wss

import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.melterio.sdk.code.model.msg.TipMsgModel

class SendMsgLimitModel : SenderMsgModel() {
    @SerializedName("pay_msg_limit")
    var leftPayMsgCount = 0

    //剩余的提问数量
    @SerializedName("msg_limit")
    var leftMsgCount = 0

    @SerializedName("is_limit")
    var isLimit = 0 //默认没有限制，1 为限制

    /**
     * True only when isLimit is exactly 1, so the default 0 or any other value means sending is
     * not limited.
     */
    fun limit(): Boolean {
        return isLimit == 1
    }

    @SerializedName("voc_recommend")
    var isVocRecommend = false

    @SerializedName("service_recommend")
    var serviceBeanList: List<AutomaticResponseMsg.ServiceBean>? = null

    @SerializedName("bubble_tips")
    var bubbleTipsModel: List<TipMsgModel>? = null

    /**
     * Has no SerializedName, so Gson maps it by its field name "text".
     */
    var text: String? = null

    companion object {
        private const val serialVersionUID = 627313197411516687L
    }
}
