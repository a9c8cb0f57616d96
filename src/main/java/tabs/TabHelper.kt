/*
 * Wraps a TabLayout together with a FastPagerConfig. prepareTabs pads the strip on the left and
 * right by config.offset, bindTab sets a tab's title, and onPageSelected keeps the selected tab in
 * step with the pager.
 */
package tabs

import com.google.android.material.tabs.TabLayout
import config.FastPagerConfig

/** Styles a fast pager's tab strip: its offset, each tab's title, and the tab of the page shown. */
class TabHelper(private val tabLayout: TabLayout, private val config: FastPagerConfig) {

    fun build(): TabHelper = this

    fun prepareTabs() {
        tabLayout.setPadding(config.offset, tabLayout.paddingTop, config.offset, tabLayout.paddingBottom)
    }

    fun bindTab(tab: TabLayout.Tab, title: String) {
        tab.text = title
    }

    fun onPageSelected(position: Int) {
        val tab = tabLayout.getTabAt(position)
        // A position with no tab is ignored, and an already selected tab is not selected again,
        // which avoids a reselect callback for the page already shown.
        if (tab != null && !tab.isSelected) {
            tab.select()
        }
    }
}
