/*
 * Gson model for a message that carries the most recent service, the service end time and a list
 * of available services. The nested Service and LastService types are plain Serializable holders
 * filled from their JSON keys. Fields left out of the JSON keep their defaults: null for objects
 * and lists, and 0 for serviceEndAt.
 */
package com.melterio.sdk.code.model.wss

import com.google.gson.annotations.SerializedName
import com.melterio.sdk.code.model.msg.SenderMsgModel
import java.io.Serializable

/**
 * 或者服务信息 与 服务结束的消息
 */
class SendMsghighServiceInfoModel : SenderMsgModel() {
    @SerializedName("last_service")
    var lastService: LastService? = null

    @SerializedName("service_end_at")
    var serviceEndAt: Long = 0

    @SerializedName("service_list")
    var serviceList: List<Service>? = null

    /**
     * One entry of service_list, identified by service_id and room_id.
     */
    class Service : Serializable {
        @SerializedName("room_id")
        var roomId: String? = null

        @SerializedName("service_id")
        var serviceId: String? = null

        @SerializedName("service_name")
        var serviceName: String? = null

        @SerializedName("service_intro")
        var serviceIntro: String? = null
    }

    /**
     * Unlike Service, its identifier comes from the JSON key "id" rather than "service_id".
     */
    class LastService : Serializable {
        @SerializedName("id")
        var id: String? = null

        @SerializedName("room_id")
        var roomId: String? = null

        @SerializedName("service_name")
        var serviceName: String? = null

        @SerializedName("service_intro")
        var serviceIntro: String? = null

        companion object {
            private const val serialVersionUID = 6018980858923366354L
        }
    }

    companion object {
        private const val serialVersionUID = 627313197411516687L
    }
}
