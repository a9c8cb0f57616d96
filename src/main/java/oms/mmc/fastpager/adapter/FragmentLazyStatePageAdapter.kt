/*
 * Serves fragments and titles by position through FragmentStatePagerAdapter, which destroys pages
 * that leave the pager but keeps their saved state, and resumes only the current page. Assign both
 * lists before attaching it.
 */
package oms.mmc.fastpager.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

open class FragmentLazyStatePageAdapter protected constructor(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    lateinit var fragments: List<Fragment>

    lateinit var titles: List<String>

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): String {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
