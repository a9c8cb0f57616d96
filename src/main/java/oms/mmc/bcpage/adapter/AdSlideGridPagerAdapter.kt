/*
 * Pages through a list of ad groups, giving each page its own RecyclerView laid out as a
 * four-column grid. Each inner list becomes one page, so three lists of eight items give three
 * pages of two rows each. The page view itself serves as the pager's key, which the identity check
 * and the removal both rely on.
 */
package oms.mmc.bcpage.adapter

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import ext.dp2px
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewbinder.AdBlockContentViewBinder
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

class AdSlideGridPagerAdapter(
    private val activity: FragmentActivity,
    private val config: BCPageConfig,
    private val adBlockModel: AdBlockModel,
    private val dataList: List<List<AdContentModel>>
) :
    PagerAdapter() {
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the RecyclerView itself as the key, so a view matches only its
        // own page.
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val list = dataList[position]
        val adapter = RAdapter().apply {
            // Each page gets a new adapter, and every item on it uses a binder built from this
            // same block.
            register(AdContentModel::class.java, AdBlockContentViewBinder(activity, config, adBlockModel, -1))
        }
        val recyclerView = RecyclerView(activity).apply {
            // The decoration's spacing comes from the block's vertical margin, converted from dp
            // to pixels.
            addItemDecoration(
                ItemDecoration(
                    0,
                    0,
                    "grid_vertical_type",
                    4,
                    adBlockModel.blockVerticalMargin.dp2px()
                )
            )
            layoutManager = GridLayoutManager(activity, 4)
            this.adapter = adapter
        }
        adapter.swapData(list)
        // Here -1 means MATCH_PARENT for the width and -2 means WRAP_CONTENT for the height.
        container.addView(recyclerView, -1, -2)
        return recyclerView
    }
}
