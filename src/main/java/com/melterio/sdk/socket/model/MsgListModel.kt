/*
 * Holds one page of chat history as Gson reads it: prev_id plus a list of items, each extending
 * SenderMsgModel with optional typed payloads such as tip, text, image, order, voice, service and
 * reward. Fields without @SerializedName map under their own names, including flags like isLoading
 * and isUpload.
 */
package com.melterio.sdk.socket.model

import com.google.gson.JsonElement
import com.melterio.sdk.code.model.msg.ImageMsgContent
import com.melterio.sdk.code.model.msg.PayServerOrderMsg
import com.melterio.sdk.code.model.msg.RewardMsgModel
import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.melterio.sdk.code.model.msg.TipMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import java.io.Serializable
import com.google.gson.annotations.SerializedName

class MsgListModel : Serializable {

    companion object {
        private const val serialVersionUID = -8529965777086106772L
    }

    @SerializedName("prev_id")
    var prevId: Int = 0
    var list: List<MsgItem>? = null


    class MsgItem : SenderMsgModel(), Serializable {
        var isLoading: Boolean = false

        init {
            // Set in the no-arg constructor, which Gson calls, so deserialized items also carry
            // the flag.
            isMsgListType = true
        }

        companion object {
            private const val serialVersionUID = -870572869313821704L
        }

        /**
         * Reads from either tip or bubble_tips; when writing, Gson uses tip.
         */
        @SerializedName(value = "tip", alternate = ["bubble_tips"])
        var tip: TipMsgModel? = null


        /**
         * Kept as a raw JsonElement, so any JSON shape under text is accepted without a fixed
         * type.
         */
        var text: JsonElement? = null

        @SerializedName("img")
        var img: ImageMsgContent? = null
        @SerializedName("img_url")
        var imgUrl: String? = null
        var isShow: Boolean = false

        var order: PayServerOrderMsg? = null

        @SerializedName("media_time")
        var mediaTime: Int = 0
        @SerializedName("media_src")
        var mediaSrc: String? = null
        @SerializedName("media")
        var media: VoiceMsgModel? = null

        var isPlayingVoice: Boolean = false

        @SerializedName("service")
        var service: RecommendServerMsg? = null

        @SerializedName("reward")
        var reward: RewardMsgModel? = null


        var localImageUrl: String? = null

        var isUpload: Boolean = false

        var imageTag: String? = null
    }

}
