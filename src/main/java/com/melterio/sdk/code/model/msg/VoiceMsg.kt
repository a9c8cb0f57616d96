/*
 * Holds a voice clip's media source and duration as read from "media_src" and "media_time", and
 * toString prints both.
 */
package com.melterio.sdk.code.model.msg

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VoiceMsg : Serializable {
    companion object {
        private const val serialVersionUID = -7140168460725060482L
    }

    @SerializedName("media_src")
    var mediaSrc: String? = null

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("media_time")
    var mediaTime = 0
    override fun toString(): String {
        return "VoiceMsg{" +
                "mediaSrc='" + mediaSrc + '\'' +
                ", mediaTime=" + mediaTime +
                '}'
    }
}
