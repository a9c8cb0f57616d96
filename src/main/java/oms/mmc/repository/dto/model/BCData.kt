/*
 * Data shapes of a server pop-up response. BCModel wraps Data, which holds a click-intercept flag
 * and a list of BCData; the serialized names map snake_case keys onto the Kotlin properties.
 */
package oms.mmc.repository.dto.model

import com.google.gson.annotations.SerializedName
import util.DimenUtils
import wg.JsonHolder

/**
 * One back-office pop-up: type "0" an image, "1" a list of the blocks of [pageId]; sizes in dp.
 */
class BCData(
    var type: String?,
    var img: String,
    var width: String?,
    var height: String?,
    var title: String?,
    @SerializedName("page_id") var pageId: String?,
    @SerializedName("extend") var extendStr: String?,
    @SerializedName("show_close") var isCloseButtonShow: Boolean,
    @SerializedName("dismiss_on_back") var isDismissOnBackPressed: Boolean,
    @SerializedName("dismiss_on_outside") var isDismissOnTouchOutside: Boolean,
    contentType: String?,
    content: String?,
    trackPoint: String?
) : AdClickModel(contentType, content, trackPoint) {
    var json: JsonHolder? = null

    /** The width in px, or [defaultPx] when the data gives none. */
    fun getWidthDp(defaultPx: Int): Int = width?.toIntOrNull()?.let { DimenUtils.dp2px(it) } ?: defaultPx

    /**
     * Follows the same rule as the width: the value is parsed as a whole number of dp, so null, ""
     * or "12.5" falls back to defaultPx.
     */
    fun getHeightDp(defaultPx: Int): Int = height?.toIntOrNull()?.let { DimenUtils.dp2px(it) } ?: defaultPx
}

/**
 * The pop-ups of one ad place.
 */
class BCModel(var data: Data?) {
    /**
     * Both properties are nullable, so either key may be absent.
     */
    class Data(@SerializedName("click_intercept") var isClickIntercept: Boolean?, var list: List<BCData>?)
}
