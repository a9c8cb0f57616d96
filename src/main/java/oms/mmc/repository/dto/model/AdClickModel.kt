/*
 * Holds the click data shared by ad blocks and ad items. A click is enabled only when contentType
 * and content are both non-null, so empty strings still count as enabled.
 */
package oms.mmc.repository.dto.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *广告模型
 */
open class AdClickModel(
    @SerializedName("content_type") var contentType: String?,
    var content: String?,
    @SerializedName("track_point") var trackPoint: String?
) : Serializable {
  val isEnableClick: Boolean
    get() = (null != contentType && null != content)
}
