/*
 * Wrapper whose "service" key holds a RecommendServerMsg; MsgParser reads it as the data of
 * RECOMMEND_SERVER responses.
 */
package com.melterio.sdk.socket.model

import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.SenderMsgModel

/**
 *  推荐提升服务消息
 */
class RecommendServerMsgModel : SenderMsgModel() {

    companion object {
        private const val serialVersionUID: Long = 6271215873002128876
    }

    @SerializedName("service") var service: RecommendServerMsg? = null

    /**
     * Joins service into the text by string concatenation, so a null service prints as null.
     */
    override fun toString(): String {
        return "RecommendServerMsgResponse{" +
                "service=" + service +
                '}'
    }
}
