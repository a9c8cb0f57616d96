/*
 * An image view that shows a list of BCData items one at a time as a banner and binds a click
 * action to the current item. A load callback sets dataList, calls onDataChanged, then calls
 * nextBanner. nextBanner does nothing unless an Activity was found, hides the view when the list
 * is empty, and wraps index back to zero.
 */
package oms.mmc.bcview.banner

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import gf.SdkActions
import oms.mmc.repository.dto.model.BCData

open class BCBannerView(context: Context, attr: AttributeSet?) : AppCompatImageView(context, attr) {

    internal var dataList: List<BCData>? = null
    private var activity: Activity? = findActivity(context)
    private var index = 0

    open fun onDataChanged(dataList: List<BCData>?) {}

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity; returns null once the chain hits
     * a context that is not a ContextWrapper.
     */
    private fun findActivity(ctx: Context): Activity? {
        var c: Context? = ctx
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    internal fun nextBanner(config: SdkActions?, isNext: Boolean) {
        if (activity == null) return
        if (dataList == null || dataList!!.isEmpty()) {
            visibility = GONE
            return
        }

        if (isNext) index++
        if (index >= dataList!!.size) index = 0
        val data = dataList?.getOrNull(index) ?: return
        setOnClickListener(NextBannerViewAction(config, data, this))
    }
}
