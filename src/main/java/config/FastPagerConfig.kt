/*
 * A plain settings holder: the activity and the optional fragment are fixed when it is built, and
 * every other field is a var with a default that callers overwrite by assignment. onPageSelected
 * defaults to a lambda that does nothing.
 */
package config

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import oms.mmc.fastpager.R
import oms.mmc.fastpager.base.ItemSetListener

/**
 * How a FastPagerView is set up: the host (a fragment when the pager sits in one), the layout
 * holding vTabLayout and vViewPager, how pages are kept off screen (0: default with a view cache
 * of [cacheSize], 1: one page each side, 2: [cacheSize] pages; -1 = all), whether tabs show, and
 * the tab strip's horizontal offset in px.
 */
class FastPagerConfig(val activity: FragmentActivity, val fragment: Fragment? = null) {
    var itemSetListener: ItemSetListener? = null
    var layoutId: Int = R.layout.fast_pager_view
    var offscreenMode: Int = 0
    var cacheSize: Int = -1
    var showTabs: Boolean = true
    var offset: Int = 0
    var onPageSelected: () -> Unit = {}
}
