/*
 * Image message content with full and thumbnail URLs, a tag and the thumbnail size; the message
 * type is set to image when the object is built.
 */
package com.melterio.sdk.code.model.msg

import com.melterio.sdk.socket.type.MsgType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ImageMsgContent(imgUrl: String, thumbUrl: String, imageTag: String, thumbWidth: Int, thumbHeight: Int) : BaseMsgContent() {
    @Expose
    @SerializedName("img_url")
    var imgUrl: String = imgUrl

    @Expose
    @SerializedName("thumb_url")
    var thumbUrl: String = thumbUrl

    @SerializedName("image_tag")
    var imageTag: String = imageTag

    @SerializedName("thumb_width")
    var thumbWidth: Int = thumbWidth

    @SerializedName("thumb_height")
    var thumbHeight: Int = thumbHeight

    /**
     * Only imgUrl appears in the string.
     */
    override fun toString(): String {
        return "ImageMsgContent{" +
                "imgUrl='" + imgUrl + '\''.toString() +
                '}'.toString()
    }

    /**
     * Runs after the property initializers and overrides the inherited msgType default of 0.
     */
    init {
        this.msgType = MsgType.IMAGE.code
    }

    companion object {
        private const val serialVersionUID = 3305093902327915583L
    }
}
