/*
 * A frame layout that cycles an index through a BCData list and binds a click action for the
 * current item, in the same way as the banner view. Load callbacks set list and a copy of it in
 * dataList, call onDataLoaded, then call nextBanner. nextBanner needs the context to be an
 * Activity and hides the layout when dataList is null or empty.
 */
package oms.mmc.bcview.drag

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import gf.BannerConfig
import oms.mmc.repository.dto.model.BCData

open class BCDragView @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr) {

    open var list: List<BCData>? = null
    internal var imageView: ImageView? = null
    internal var frameLayout: FrameLayout? = null
    private var index = 0
    open var dataList: List<BCData>? = null
    /**
     * Only a direct Activity context counts here; a wrapped context leaves this null, so
     * nextBanner then returns at once and binds nothing.
     */
    private var activity: Activity? = context as? Activity

    // Not stored: always reads as null.
    open var config: BannerConfig?
        get() = null
        set(value) {}

    open fun onDataLoaded(imageDataList: List<BCData>?, sourceImageDataList: List<BCData>?) {}

    open fun nextBanner(config: BannerConfig?, isNext: Boolean) {
        if (activity == null) return
        if (dataList == null || dataList?.isEmpty() == true) {
            visibility = GONE
            return
        }

        if (isNext) index++
        if (index >= dataList!!.size) index = 0
        val data = dataList?.getOrNull(index) ?: return
        setOnClickListener(DragNextBannerAction(this, config, data))
    }
}
