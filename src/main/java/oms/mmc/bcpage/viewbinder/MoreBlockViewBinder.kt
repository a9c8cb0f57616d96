/*
 * Two item delegates for ad page lists. A "more" block renders as an empty placeholder view, and a
 * close header renders as a bar with a close button aligned to the end.
 */
package oms.mmc.bcpage.viewbinder

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.drakeet.multitype.ItemViewDelegate
import com.melterio.sdk.code.item.base.RViewHolder
import header.CloseHeaderItem
import model.MoreBlockModel
import oms.mmc.bcpage.R

/** A "more" block holds nothing to show of its own. */
class MoreBlockViewBinder : ItemViewDelegate<MoreBlockModel, RViewHolder>() {
    /**
     * A bare View with no content keeps the item in the list without drawing anything.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup) = RViewHolder(View(context))

    override fun onBindViewHolder(holder: RViewHolder, item: MoreBlockModel) {}
}

/** The close bar of a closeable page: its button closes the page. */
class CloseHeaderViewBinder : ItemViewDelegate<CloseHeaderItem, RViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RViewHolder {
        val close = ImageView(context).apply {
            id = R.id.vAdCloseHeader
            setImageResource(R.drawable.bc_dialog_close)
            // Only an Activity context is finished; with any other context the click does nothing.
            setOnClickListener { (context as? Activity)?.finish() }
        }
        val bar = FrameLayout(context).apply {
            // -2 is WRAP_CONTENT for both width and height.
            addView(close, FrameLayout.LayoutParams(-2, -2, Gravity.END))
        }
        return RViewHolder(bar)
    }

    override fun onBindViewHolder(holder: RViewHolder, item: CloseHeaderItem) {}
}
