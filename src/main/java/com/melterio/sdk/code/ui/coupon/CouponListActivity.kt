/*
 * Hosts three coupon lists in a ViewPager2 with tabs above it, one CouponListFragment each for
 * types 1, 2 and 3. The tab titles sit in pageTitleList at the same indexes as the fragments, and
 * TabLayoutMediator calls bindTabTitle to fetch each tab's text. View lookups go through
 * findCachedViewById, which keeps views found by id in viewCache.
 */
package com.melterio.sdk.code.ui.coupon

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melterio.sdk.R
import com.melterio.sdk.base.BaseViewPager2Adapter
import ext.onClick
import statusbar.StatusBarHelper

class CouponListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_message_list_activity)
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setDarkText(this)
        StatusBarHelper.setTopPadding(this, findViewById(R.id.rl_top))

        findViewById<View>(R.id.left).onClick {
            onBackPressed()
        }

        findViewById<TextView>(R.id.title).text = getString(R.string.chat_coupon_list)

        // Fragments and titles must stay index-aligned: position 0 is type 1 with the first title,
        // and so on. Adding a page therefore needs an entry in both lists.
        val fragmentList = ArrayList<CouponListFragment>()
        val pageTitleList = ArrayList<String>()
        fragmentList.add(CouponListFragment.newInstance(1))
        fragmentList.add(CouponListFragment.newInstance(2))
        fragmentList.add(CouponListFragment.newInstance(3))
        pageTitleList.add("未使用")
        pageTitleList.add("已使用")
        pageTitleList.add("已过期")

        val adapter = BaseViewPager2Adapter(this, fragmentList)
        (findCachedViewById(R.id.viewPager) as ViewPager2).adapter = adapter
        (findCachedViewById(R.id.viewPager) as ViewPager2).offscreenPageLimit = fragmentList.size
        (findCachedViewById(R.id.tabLayout) as TabLayout).tabMode = TabLayout.MODE_AUTO

        TabLayoutMediator(
            findCachedViewById(R.id.tabLayout) as TabLayout,
            findCachedViewById(R.id.viewPager) as ViewPager2
        ) { tab: TabLayout.Tab, position: Int -> bindTabTitle(pageTitleList, tab, position) }
            .attach()
    }

    private fun bindTabTitle(
        pageTitleList: java.util.ArrayList<String>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        // A position beyond pageTitleList would throw; here the adapter and the title list have
        // the same size.
        tab.text = pageTitleList[position]
    }

    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    // Looks a view up by id, caching only views that were found
    open fun findCachedViewById(id: Int): View? {
        // An id that is not found is not stored, so a later call tries findViewById again.
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }
}
