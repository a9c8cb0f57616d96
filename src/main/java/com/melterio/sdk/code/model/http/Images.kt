/*
 * Gson-mapped description of one image: its id (from "image_id" or "id"), resource id, full and
 * thumbnail URLs, a tag and thumbnail size.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Images : Serializable{
    @SerializedName(value = "image_id", alternate = ["id"])
    @Expose
    var imageId: String? = null

    @SerializedName("res_id")
    @Expose
    var resId: String? = null

    @SerializedName("image_url")
    @Expose
    var imageUrl: String? = null

    @SerializedName("thumb_url")
    @Expose
    var thumbUrl: String? = null

    @SerializedName("image_tag")
    var imageTag: String? = null

    /**
     * Stays 0 when the JSON omits it.
     */
    @SerializedName("thumb_width")
    var thumbWidth = 0

    @SerializedName("thumb_height")
    var thumbHeight = 0
    /**
     * Leaves out the tag and thumbnail size.
     */
    override fun toString(): String {
        return "Images{" +
                "imageId='" + imageId + '\'' +
                ", resId='" + resId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                '}'
    }

    companion object {
        private const val serialVersionUID = -1813369148391127882L
    }
}
