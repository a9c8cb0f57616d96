/*
 * Three-tab pager screen for the user's questions, replies and collections. Each tab is an
 * OfferARewardQuestionFragment that is told its list through the pageType argument. onItemSet
 * inserts the pages and onConfigure picks the layout. setupFastPager replaces the pager's tab
 * mediator with one that builds each tab's TextView through configureTab, and registers a page
 * callback that feeds TabIconHelper's selected and normal pairs to updateTabs.
 */
package com.velviria.bountycommunity.yuanbao.activity

import a8.TabIconHelper
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityPagerActivity
import com.velviria.bountycommunity.yuanbao.fragment.OfferARewardQuestionFragment
import util.DimenUtils
import oms.mmc.fastpager.view.FastPagerView
import wf.CommunityStatusBar
import model.PagerItem
import config.FastPagerConfig

class OfferARewardQuestionActivity : BaseCommunityPagerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the base creation has finished first.
        CommunityStatusBar.setup(this)
        CommunityStatusBar.setupExtra(this)
    }

    override fun setupFastPager() {
        super.setupFastPager()
        fastPagerView?.setBackgroundColor(DimenUtils.getColor(R.color.community_page_background_color))

        // These pairs are fetched once for each setup and captured by the callback; indices 0 to 2
        // match the tab positions.
        val selected1 = TabIconHelper.getTabIcon(0, true)
        val normal1 = TabIconHelper.getTabIcon(0, false)
        val selected2 = TabIconHelper.getTabIcon(1, true)
        val normal2 = TabIconHelper.getTabIcon(1, false)
        val selected3 = TabIconHelper.getTabIcon(2, true)
        val normal3 = TabIconHelper.getTabIcon(2, false)

        val changeCallback = object : ViewPager2.OnPageChangeCallback() {
            override
            fun onPageSelected(position: Int) {
                // Tab views are looked up on each selection, so they are the custom views the
                // mediator set; a missing tab passes null.
                TabIconHelper.updateTabs(
                    position,
                    view1 = getPagerView(this@OfferARewardQuestionActivity)?.vTabLayout?.getTabAt(0)?.customView as TextView?,
                    view2 = getPagerView(this@OfferARewardQuestionActivity)?.vTabLayout?.getTabAt(1)?.customView as TextView?,
                    view3 = getPagerView(this@OfferARewardQuestionActivity)?.vTabLayout?.getTabAt(2)?.customView as TextView?,
                    normal1 = normal1,
                    selected1 = selected1,
                    normal2 = normal2,
                    selected2 = selected2,
                    normal3 = normal3,
                    selected3 = selected3
                )
            }
        }
        fastPagerView?.vViewPager?.apply {
            // A new callback is registered each time setupFastPager runs.
            registerOnPageChangeCallback(changeCallback)
        }

        (fastPagerView)?.vTabLayout?.tabGravity = 1
        (fastPagerView)?.vTabLayout?.tabMode = 1

        fastPagerView?.let { fastPagerView1 ->
            fastPagerView1.mediator?.detach()
            fastPagerView1.mediator = TabLayoutMediator(
                fastPagerView?.vTabLayout!!,
                fastPagerView?.vViewPager!!
            ) { tab: TabLayout.Tab, position: Int ->
                configureTab(this, tab, position)
            }
        }
        fastPagerView?.mediator?.attach()
    }

    override fun onItemSet(item: MutableList<PagerItem>) {

        OfferARewardQuestionFragment().apply {
            arguments = Bundle().apply {
                putString("pageType", "question")
            }
            // Fixed indices 0, 1 and 2 make each tab position equal its list index, which
            // configureTab relies on to read titles.
            item.add(index = 0, PagerItem(this, "我的提问", 0))
        }

        OfferARewardQuestionFragment().apply {
            arguments = Bundle().apply {
                putString("pageType", "reply")
            }
            item.add(index = 1, PagerItem(this, "我的回复", 1))
        }
        OfferARewardQuestionFragment().apply {
            arguments = Bundle().apply {
                putString("pageType", "collection")
            }
            item.add(index = 2, PagerItem(this, "我的收藏", 2))
        }
    }

    override fun onConfigure(config: FastPagerConfig) {
        super.onConfigure(config)
        // dp2px(0) gives no offset.
        config.offset = DimenUtils.dp2px(0)
        config.layoutId = R.layout.activity_my_offer_a_reward_pager_list
    }

    companion object {
        /**
         * Gives the tab a centered TextView that fills the tab height and needs the pager's items
         * to be set already. In the color list the first matching state set wins: selected uses
         * color_333, and every other state falls through to the empty set, which uses color_666.
         */
        private fun configureTab(
            activity: OfferARewardQuestionActivity,
            tab: TabLayout.Tab,
            position: Int
        ) {
            val fastPagerView1 = getPagerView(activity)
            val tabTextView = TextView(fastPagerView1?.context)
            val layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            tabTextView.layoutParams = layoutParams
            tabTextView.gravity = Gravity.CENTER
            val states = arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
            )
            val colors = intArrayOf(
                DimenUtils.getColor(R.color.community_color_333),
                DimenUtils.getColor(R.color.community_color_666)
            )

            val colorStateList = ColorStateList(states, colors)
            val item = getPagerView(activity)?.items

            tabTextView.text = item!![position].title

            tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.toPx(14f))
            tabTextView.setTextColor(colorStateList)
            tab.customView = tabTextView
        }

        private fun getPagerView(activity: OfferARewardQuestionActivity): FastPagerView? {
            return activity.fastPagerView
        }
    }
}
