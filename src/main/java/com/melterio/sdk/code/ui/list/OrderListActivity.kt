/*
 * Builds an order screen with a back button, a title and two tabbed pages, OrderListFragment and
 * ScOrderListFragment. It reuses the message list screen's layout. Fragments and titles are built
 * as parallel lists: the adapter pages the fragments, and a TabLayoutMediator names each tab from
 * the title at the same index.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melterio.sdk.R
import com.melterio.sdk.base.BaseViewPager2Adapter
import ext.onClick
import statusbar.StatusBarHelper

class OrderListActivity : AppCompatActivity() {
    companion object {
        /**
         * The page position from the mediator indexes titles directly, so titles needs an entry
         * for every page.
         */
        private fun setTabTitle(
            titles: ArrayList<String>,
            tab: TabLayout.Tab,
            position: Int
        ) {
            tab.text = titles[position]
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This screen shares chat_message_list_activity, so that layout must provide rl_top, left,
        // title, viewPager and tabLayout for both screens.
        setContentView(R.layout.chat_message_list_activity)
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setDarkText(this)
        StatusBarHelper.setTopPadding(this, findViewById(R.id.rl_top))
        findViewById<View>(R.id.left).onClick { onBackPressed() }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_order_list)
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()

        // The order of the adds sets the pairing: OrderListFragment gets the first title and
        // ScOrderListFragment gets the second.
        fragments.add(OrderListFragment())
        fragments.add(ScOrderListFragment())
        titles.add("咨询室")
        titles.add("闪测")

        findViewById<ViewPager2>(R.id.viewPager).adapter = BaseViewPager2Adapter(this, fragments)
        // With two pages the limit is 2, so both order pages are created up front.
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = fragments.size
        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_AUTO
        // The mediator is attached after the adapter is set, then keeps the tabs and pages in
        // sync.
        TabLayoutMediator(
            findViewById(R.id.tabLayout), findViewById(R.id.viewPager)
        ) { tab: TabLayout.Tab, position: Int ->
            setTabTitle(
                titles,
                tab,
                position
            )
        }.attach()
    }
}
