/*
 * Builds a tabbed ViewPager2 screen from a FastPagerConfig. setupView inflates the config's layout
 * into this view, asks the config's listener to fill items, and wraps them in a FastPagerAdapter
 * owned by the config's fragment or, if there is none, its activity. It then applies an offscreen
 * caching mode and links tabs to pages. Nothing is set up unless the layout has both vViewPager
 * and vTabLayout, and the tab mediator and page callback created here are undone by release.
 */
package oms.mmc.fastpager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import tabs.TabHelper
import oms.mmc.fastpager.R
import oms.mmc.fastpager.adapter.FastPagerAdapter
import model.PagerItem
import config.FastPagerConfig

class FastPagerView(
    context: Context,
    attrs: AttributeSet?
) : NestedScrollableHost(context, attrs) {

    var vViewPager: ViewPager2? = null
    var vTabLayout: TabLayout? = null

    var adapter: FastPagerAdapter? = null

    var items: MutableList<PagerItem> = mutableListOf()

    /* PageChangeCallback */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    var mediator: TabLayoutMediator? = null

    fun setupView(config: FastPagerConfig) {
        LayoutInflater.from(context)
            .inflate(config.layoutId, this, true)
        vViewPager = findViewById(R.id.vViewPager)
        vTabLayout = findViewById(R.id.vTabLayout)
        val vp = vViewPager
        val tl = vTabLayout
        if (vp != null && tl != null) {
            val tabHelper = TabHelper(tl, config).build()
            // ViewPager2 keeps its pages in an internal RecyclerView as its first child, which the
            // overscroll and cache settings below reach.
            val child = vp.getChildAt(0)
            val isRecyclerView = child is RecyclerView
            // disable overscrolling of inner RecyclerView
            if (child is RecyclerView) {
                child.overScrollMode = View.OVER_SCROLL_NEVER
            }

            /* Items */
            config.itemSetListener?.onItemSet(items)
            // Adapter
            adapter = config.fragment?.let {
                FastPagerAdapter(it, items)
            } ?: run {
                FastPagerAdapter(config.activity, items)
            }
            vp.adapter = adapter

            /* Offscreen Page Limit */
            when (config.offscreenMode) {
                // Mode 0 keeps ViewPager2's own limit and grows the RecyclerView view cache
                // instead. A cacheSize of -1 means one slot per item, so 5 items give a cache of
                // 5.
                0 -> {
                    vp.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
                    // set limit through RecyclerView
                    if (isRecyclerView) {
                        val cacheSize = if (config.cacheSize == -1) items.size else config.cacheSize
                        (child as RecyclerView).setItemViewCacheSize(cacheSize)
                    }
                }
                1 -> {
                    // keep the neighboring pages alive
                    vp.offscreenPageLimit = 1
                }
                2 -> {
                    // keep the configured number of pages, or all of them
                    val limit = if (config.cacheSize == -1) items.size else config.cacheSize
                    // ViewPager2 rejects a limit of 0, so 0 falls back to the default. With
                    // cacheSize -1 and 4 items the limit is 4, while an empty list gives the
                    // default.
                    vp.offscreenPageLimit = if (limit == 0) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else limit
                }
            }

            /* PageChangeCallback */
            pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    config.onPageSelected()
                    tabHelper.onPageSelected(position)
                }
            }
            vp.registerOnPageChangeCallback(pageChangeCallback!!)

            /* TabLayout And TabLayoutMediator */
            if (config.showTabs) {
                tabHelper.prepareTabs()
                mediator = TabLayoutMediator(tl, vp) { tab, position ->
                    tabHelper.bindTab(tab, items[position].title)
                }
                mediator!!.attach()
            } else {
                tl.visibility = GONE
            }
        }
    }

    fun release() {
        mediator?.detach()
        pageChangeCallback?.also {
            vViewPager?.unregisterOnPageChangeCallback(it)
        }
    }

    companion object
}
