/*
 * Generic envelope for requests sent over the socket: a type, room id and sender id, plus a
 * payload of any type T that Gson writes under "data".
 */
package com.melterio.sdk.code.model.wss

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 公共请求
 */
class WssRequestModel<T>(@field:Expose @field:SerializedName("type") var type: String, @field:Expose @field:SerializedName("room_id") var roomId: String, @field:Expose @field:SerializedName("from_uid") var fromUid: String,
                         @field:Expose @field:SerializedName("data") var data: T) : Serializable {
    @SerializedName("image_tag")
    var imageTag: String? = null

    /**
     * Leaves out imageTag.
     */
    override fun toString(): String {
        return "WssRequest{" +
                "type='" + type + '\'' +
                ", roomId='" + roomId + '\'' +
                ", fromUid='" + fromUid + '\'' +
                ", data=" + data +
                '}'
    }

    companion object {
        private const val serialVersionUID = -4643750268901018903L
    }
}
