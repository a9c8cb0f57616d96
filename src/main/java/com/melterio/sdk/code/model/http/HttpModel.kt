/*
 * Generic envelope for HTTP responses: Gson fills code, a message read from either "msg" or
 * "message", and a typed data payload. Callers check success(), which accepts code 200 or 1,
 * before using data, and errMsg() formats a failure as code:message.
 */
package com.melterio.sdk.code.model.http

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HttpModel<T> : Serializable{
    @SerializedName("code")
    @Expose
    var code = 0

    @SerializedName(value = "msg", alternate = ["message"])
    @Expose
    var msg: String? = null

    @SerializedName("data")
    @Expose
    var data: T? = null

    constructor()
    constructor(code: Int, msg: String?, data: T?) {
        this.code = code
        this.msg = msg
        this.data = data
    }

    /**
     * Leaves code at 0, so success() is false for models built this way.
     */
    constructor(msg: String?) {
        this.msg = msg
    }

    fun errMsg(): String {
        return "$code:$msg"
    }

    fun isMsgNull(): Boolean {
        return TextUtils.isEmpty(msg)
    }

    fun success(): Boolean {
        return code == 200 || code == 1
    }

    override fun toString(): String {
        return "HttpModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}'
    }

    companion object {
        private const val  serialVersionUID = -4384738898910863263L
    }
}
