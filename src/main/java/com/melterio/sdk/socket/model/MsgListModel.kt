package com.melterio.sdk.socket.model

import com.google.gson.k_2
import com.melterio.sdk.code.model.msg.ImageMsgContent
import com.melterio.sdk.code.model.msg.PayServerOrderMsg
import com.melterio.sdk.code.model.msg.RewardMsgModel
import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.melterio.sdk.code.model.msg.TipMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import java.io.Serializable
import m4.c_2

class MsgListModel : Serializable {

    companion object {
        /**
         * Fixed so serialized lists stay readable when fields change.
         */
        private const val serialVersionUID = -8529965777086106772L
    }

    @c_2("prev_id")
    var prevId: Int = 0
    /**
     * Null when no list was set, which is distinct from an empty list.
     */
    var list: List<MsgItem>? = null


    class MsgItem : SenderMsgModel(), Serializable {
        var isLoading: Boolean = false

        init {
            // Every item created here is marked as a list message through the inherited flag.
            msgListType = true
        }

        companion object {
            /**
             * Changing this breaks reading previously serialized items.
             */
            private const val serialVersionUID = -870572869313821704L
        }

        @c_2(value = "tip", alternate = ["bubble_tips"])
        var tip: TipMsgModel? = null


        var text: k_2? = null

        @c_2("img")
        var img: ImageMsgContent? = null
        @c_2("img_url")
        var imgUrl: String? = null
        var isShow: Boolean = false

        var order: PayServerOrderMsg? = null

        @c_2("media_time")
        var mediaTime: Int = 0
        @c_2("media_src")
        var mediaSrc: String? = null
        @c_2("media")
        var media: VoiceMsgModel? = null

        var isPlayingVoice: Boolean = false

        @c_2("service")
        var service: RecommendServerMsg? = null

        @c_2("reward")
        var reward: RewardMsgModel? = null


        var localImageUrl: String? = null

        var isUpload: Boolean = false

        var imageTag: String? = null
    }

}
