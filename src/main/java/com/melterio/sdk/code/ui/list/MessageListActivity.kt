/*
 * Builds a screen with a back button, a title and two swipeable pages, MessageListFragment and
 * ServiceMessageListFragment, each linked to a tab. onCreate fills a fragment list and a title
 * list in parallel and hands the fragments to a BaseViewPager2Adapter. A TabLayoutMediator then
 * labels each tab with the title at the same index.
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

class MessageListActivity : AppCompatActivity() {
    companion object {
        /**
         * The mediator calls this with a page position that indexes titles directly, so titles
         * needs at least as many entries as the adapter has pages.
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
        setContentView(R.layout.chat_message_list_activity)
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setDarkText(this)
        StatusBarHelper.setTopPadding(this, findViewById(R.id.rl_top))
        findViewById<View>(R.id.left).onClick { onBackPressed() }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_message_list)
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()

        // Both lists are filled in the same order, so index 0 pairs MessageListFragment with the
        // first title and index 1 pairs ServiceMessageListFragment with the second.
        fragments.add(MessageListFragment())
        fragments.add(ServiceMessageListFragment())
        titles.add("咨询消息")
        titles.add("服务消息")

        findViewById<ViewPager2>(R.id.viewPager).adapter = BaseViewPager2Adapter(this, fragments)
        // The limit equals the page count, here 2, so ViewPager2 creates both fragments up front
        // instead of waiting until a tab is first selected.
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = fragments.size
        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_AUTO
        // attach() runs after the adapter is set. The mediator then creates one tab per page and
        // keeps tab selection and swipes in sync.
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
