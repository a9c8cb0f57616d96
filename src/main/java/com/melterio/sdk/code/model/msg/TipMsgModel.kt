/*
 * Models a tip message with its text, a list of link strings and a list of actions, and each
 * action keeps its content as raw JSON for later reading.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TipMsgModel : SenderMsgModel(), Serializable {
    companion object {
        private const val serialVersionUID = -9060817558956236045L
    }

    var content: String? = null

    var link: List<String>? = null

    var actions: List<ActionModel>? = null

    /**
     * Declared inner, so each ActionModel holds a reference to an enclosing TipMsgModel. Fields
     * without SerializedName map by their own names.
     */
    inner class ActionModel : Serializable {
        @Expose
        var action: String? = null

        @Expose
        @SerializedName("actioncontent")
        var actionContent: JsonElement? = null

        @Expose
        var type: String? = null

        @SerializedName("dig_point_event")
        var digPointEvent: String? = null

        @SerializedName("dig_point_label")
        var digPointLabel: String? = null
    }

}
