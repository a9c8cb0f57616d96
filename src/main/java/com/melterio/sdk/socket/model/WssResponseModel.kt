/*
 * Generic socket response envelope with type, code and msg strings plus a data payload of type T.
 * MsgParser passes TypeTokens of it so that Gson can build T despite type erasure.
 */
package com.melterio.sdk.socket.model

import java.io.Serializable

/**
 *  接口响应结果
 */
class WssResponseModel<T> : Serializable {
    companion object {
        private const val serialVersionUID: Long = 5382521170980030619
    }

    var type: String? = null
    var code: String? = null
    var msg: String? = null
    var data: T? = null

    override fun toString(): String {
        return "WssResponseModel{" +
                "type='" + type + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}'
    }
}
