/*
 * Binds an ad block into a row that holds a nested RecyclerView of its items. The base binder
 * draws the title; then the row margins are set from the block and a fresh adapter with
 * AdBlockContentViewBinder is attached. Subclasses change only the column count, the item width or
 * the layout manager, so every layout type goes through the same binding path.
 */
package oms.mmc.bcpage.viewbinder

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melterio.sdk.code.item.base.RViewHolder
import ext.dp2px
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

/**
 * A block (layout type 0): its title, then its items in [spanCount] columns.
 */
open class AdBlockViewBinder(activity: FragmentActivity, config: BCPageConfig) :
    BaseAdBlockTitleViewBinder(activity, config) {

    /**
     * Read by createLayoutManager; subclasses override it to set the grid's column count.
     */
    open val spanCount = 1

    /** Width of one item cell in px (or a LayoutParams constant). */
    open val contentWidth = ViewGroup.LayoutParams.MATCH_PARENT

    open fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(mActivity, spanCount)

    override fun onBindViewHolder(holder: RViewHolder, item: AdBlockModel) {
        // The margins apply only when the row's layout params are RecyclerView ones. They come
        // from the block in dp and are converted to px.
        super.onBindViewHolder(holder, item)
        (holder.itemView.layoutParams as? RecyclerView.LayoutParams)
            ?.setMargins(item.left.dp2px(), item.top.dp2px(), item.right.dp2px(), item.bottom.dp2px())
        // A new adapter and a new layout manager on each bind keep a recycled row from showing the
        // previous block's items.
        val adapter = RAdapter().apply {
            register(AdContentModel::class.java, AdBlockContentViewBinder(mActivity, config, item, contentWidth))
        }
        holder.findView<RecyclerView>(R.id.vAdBlockList).apply {
            layoutManager = createLayoutManager()
            this.adapter = adapter
        }
        // A block with no item list shows an empty list.
        adapter.swapData(item.adList.orEmpty())
    }
}

/** Layout type 1: two columns. */
open class AdBlockViewBinder1(activity: FragmentActivity, config: BCPageConfig) : AdBlockViewBinder(activity, config) {
    override val spanCount = 2
}

/** Layout type 2: three columns. */
open class AdBlockViewBinder2(activity: FragmentActivity, config: BCPageConfig) : AdBlockViewBinder(activity, config) {
    override val spanCount = 3
}

/** Layout type 4: four columns. */
open class AdBlockViewBinder5(activity: FragmentActivity, config: BCPageConfig) : AdBlockViewBinder(activity, config) {
    override val spanCount = 4
}

/** Layout type 5: one row scrolled sideways, each item as wide as its image. */
open class AdBlockViewBinder6(activity: FragmentActivity, config: BCPageConfig) : AdBlockViewBinder(activity, config) {
    override val contentWidth = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * A horizontal linear layout ignores spanCount, and with WRAP_CONTENT each cell takes its
     * content's width.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager =
        LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
}
