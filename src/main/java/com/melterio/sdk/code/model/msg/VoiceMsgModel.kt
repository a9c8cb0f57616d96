/*
 * Models a voice message whose source and duration can arrive as top-level keys and also inside a
 * nested "media" object, and toString prints both sets.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VoiceMsgModel : SenderMsgModel(), Serializable {

    companion object {
        private const val serialVersionUID = -7140168460725060482L
    }

    /**
     * Not annotated, so Gson matches it by the name isPlayIng, and it stays false unless a payload
     * holds that key.
     */
    var isPlayIng = false

    @SerializedName("media_src")
    var mediaSrc: String? = null

    @SerializedName("media_time")
    var mediaTime = 0
    override fun toString(): String {
        return "VoiceMsgModel(mediaSrc=$mediaSrc, mediaTime=$mediaTime, media=$media)"
    }


    @SerializedName("media")
    var media: VoiceMsg? = null

}
