package oms.mmc.repository.dto.model

import m4.c_2
import java.io.Serializable

/**
 *广告模型
 */
open class AdClickModel(
    @c_2("content_type") var contentType: String?,
    var content: String?,
    @c_2("track_point") var trackPoint: String?
) : Serializable {
  /**
   * Empty strings still count as present; only null disables the click.
   */
  val isEnableClick: Boolean
    get() = (null != contentType && null != content)
}
