/*
 * Binds an ad block as a grid that pages sideways, eight ads per page. It first applies the
 * block's margins, background and padding, and delegates the title to
 * `BaseAdBlockTitleViewBinder`. It then cuts `adList` into chunks of eight for an
 * `AdSlideGridPagerAdapter` and sizes the `ViewPager` for two rows of the first ad's size. Unlike
 * the banner binder, it rebuilds the pager adapter on every bind. When
 * `BCPageConfig.defaultAppearance` enables indicators, a page listener forwards scroll and
 * selection events to the indicator.
 */
package oms.mmc.bcpage.viewbinder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.youth.banner.indicator.BaseIndicator
import oms.mmc.bcpage.R
import oms.mmc.bcpage.adapter.AdSlideGridPagerAdapter
import oms.mmc.bcpage.config.BCPageConfig
import com.melterio.sdk.code.item.base.RViewHolder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel
import binder.ItemViewBinder
import ext.dp2px

/**
 * 可左右滑动的宫格广告，每页 8 个
 */
open class AdBlockViewBinder7(private val activity: FragmentActivity, private val config: BCPageConfig) :
    ItemViewBinder<AdBlockModel>() {
    override fun getLayoutId(): Int {
        return R.layout.item_ad_block_slide_grid
    }

    override fun onBindViewHolder(holder: RViewHolder, item: AdBlockModel) {
        val itemView = holder.itemView
        // Only top, left and right margins are set here; the bottom gap comes from the pager's
        // bottom margin.
        if (itemView.layoutParams != null && itemView.layoutParams is RecyclerView.LayoutParams) {
            (itemView.layoutParams as RecyclerView.LayoutParams?)!!.topMargin =
                item.top.dp2px()
            (itemView.layoutParams as RecyclerView.LayoutParams?)!!.leftMargin =
                item.left.dp2px()
            (itemView.layoutParams as RecyclerView.LayoutParams?)!!.rightMargin =
                item.right.dp2px()
        }
        // Resetting to a transparent background with zero padding keeps a recycled view from
        // showing an earlier block's frame.
        if (item.blockBgDrawable != null) {
            holder.itemView.background = item.blockBgDrawable
            holder.itemView.setPadding(
                item.blockPaddingLeft.dp2px(),
                item.blockPaddingTop.dp2px(),
                item.blockPaddingRight.dp2px(),
                item.blockPaddingBottom.dp2px()
            )
        } else {
            holder.itemView.background = ColorDrawable(Color.TRANSPARENT)
            holder.itemView.setPadding(0, 0, 0, 0)
        }
        val vAdViewPager = holder.findView<ViewPager>(R.id.vAdViewPager)
        val vAdBannerIndicator = holder.findView<BaseIndicator>(R.id.vAdBannerIndicator)
        // The shared title helper decides whether to show the "more" entry by calling
        // `item.showTitleMoreMenu()` through the lambda.
        BaseAdBlockTitleViewBinder.setBaseAdBlockTitleBinder(activity, config, holder, item) { item.showTitleMoreMenu() }
        vAdViewPager.layoutParams?.width = LinearLayout.LayoutParams.MATCH_PARENT
        if (vAdViewPager.layoutParams != null && vAdViewPager.layoutParams is LinearLayout.LayoutParams) {
            (vAdViewPager.layoutParams as LinearLayout.LayoutParams?)!!.bottomMargin =
                item.bottom.dp2px()
        }
        val adList = item.adList
        var pagerCount = 0
        // With no ads, the adapter is cleared, the height collapses and pagerCount stays 0.
        if (adList.isNullOrEmpty()) {
            pagerCount = 0
            vAdViewPager.adapter = null
            vAdViewPager.layoutParams?.height = 0
        } else {
            // Only the first ad is checked for title and height, so every cell is assumed to match
            // it.
            val titleHeight = if (adList[0].showTitle()) {
                30.dp2px() // title高度和margin边距
            } else {
                0.dp2px()
            }
            // The height covers two rows, each made of ad height, title space and vertical margin.
            // For example, 60 dp + 30 dp + 10 dp gives 200 dp in total, converted to pixels.
            vAdViewPager.layoutParams.height = (adList[0].height.dp2px() + titleHeight + item.blockVerticalMargin
                .dp2px()) * 2
            // This rounds up: 17 ads give 17 / 8 = 2, and the remainder of 1 adds a third page.
            pagerCount = adList.size / 8
            if (adList.size % 8 != 0) {
                // 不能被除尽,少于一面
                pagerCount++
            }
            //分割数据 (ps:索引从0开始)
            val dataList: MutableList<List<AdContentModel>> = ArrayList()
            // Chunks start at 0, 8 and 16. The end is clamped to the list size, so with 17 ads the
            // last chunk is `subList(16, 17)`.
            for (i in 0..adList.size - 1 step 8) {
                dataList.add(adList.subList(i, (i + 8).coerceAtMost(adList.size)))
            }
            vAdViewPager.adapter = AdSlideGridPagerAdapter(activity, config, item, dataList)
            // Returns to the first page, since a recycled pager may have been left on a later
            // page.
            vAdViewPager.currentItem = 0
            // Setting the limit to the page count keeps every page alive, so swiping back and
            // forth does not rebuild the grids.
            vAdViewPager.offscreenPageLimit = pagerCount
        }
        if (BCPageConfig.defaultAppearance.isShowIndicator == true) {
            // 显示indicator
            vAdBannerIndicator.visibility = View.VISIBLE
            // `setOnPageChangeListener` replaces any earlier listener, so rebinding does not stack
            // listeners on a recycled pager.
            vAdViewPager.setOnPageChangeListener(object :
                ViewPager.SimpleOnPageChangeListener() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    vAdBannerIndicator.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    )
                    vAdBannerIndicator.onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    )
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    vAdBannerIndicator.onPageSelected(position)
                }
            })
            vAdBannerIndicator.indicatorConfig.setNormalColor(
                BCPageConfig.defaultAppearance.indicatorNormalColor
            )
            vAdBannerIndicator.indicatorConfig.setSelectedColor(
                BCPageConfig.defaultAppearance.indicatorSelectedColor
            )
            // The indicator is told the page count, starting at page 0, only when there is more
            // than one page.
            if (pagerCount > 1) {
                vAdBannerIndicator.onPageChanged(pagerCount, 0)
            }
        } else {
            // When indicators are off, no page listener is set here.
            vAdBannerIndicator.visibility = View.GONE
        }
    }
}
