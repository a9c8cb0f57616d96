/*
 * A message model whose img field holds the image content object.
 */
package com.melterio.sdk.code.model.msg

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class ImageMsgModel : SenderMsgModel(), Serializable {
    @SerializedName("img")
    var img: ImageMsgContent? = null
}
