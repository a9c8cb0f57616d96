/*
 * A payment order message with the payer id, text, time, service name, nickname, room id and a
 * report flag, all mapped from JSON keys.
 */
package com.melterio.sdk.code.model.msg

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class PayServerOrderMsg : SenderMsgModel(), Serializable {
    @SerializedName("from_uid")
    var fromUid: String? = null

    /**
     * It has no annotation, so its JSON key is the field name text.
     */
    var text: String? = null

    @SerializedName("pay_time")
    var payTime: String? = null

    @SerializedName("service_name")
    var serviceName: String? = null

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("room_id")
    var roomId: String? = null

    /**
     * Stays false when the key is absent from the JSON.
     */
    @SerializedName("is_report")
    var isReport: Boolean = false

    companion object {
        private const val serialVersionUID = -333179390155872130L
    }
}
