/*
 * Pages a fixed list of already-created fragments in a ViewPager2, where each position maps
 * directly to the list index of the same number.
 */
package com.melterio.sdk.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2Adapter
 */
class BaseViewPager2Adapter(activity: FragmentActivity, var fragments: List<Fragment>) :
    FragmentStateAdapter(activity) {
    override fun createFragment(position: Int): Fragment {
        // Hands back the instance held in the list instead of building a new one.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
