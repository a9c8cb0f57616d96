/*
 * Feeds a ViewPager2 with the fragments held in a list of PagerItem, sizing the pager by the list
 * and handing out each item's fragment by position. The primary constructor decides once, from the
 * first item, whether pages are keyed by the items' own itemId or by the base class's
 * position-based ids. getItemId and containsItem both follow that decision.
 */
package oms.mmc.fastpager.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import model.PagerItem

open class FastPagerAdapter : FragmentStateAdapter {
    /**
     * Kept by reference, so changes to the caller's list show up in the page count and in the
     * pages returned.
     */
    protected val items: MutableList<PagerItem>

    protected var useItemIds = false

    constructor(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        items: MutableList<PagerItem>
    ) : super(fragmentManager, lifecycle) {
        this.items = items
        val firstItemId = this.items.firstOrNull()?.itemId
        // A first itemId of -1 turns item ids off. Ids 7 and 8 turn them on, and so does an empty
        // list, because null is not -1L.
        useItemIds = firstItemId != -1L
    }

    constructor(fragmentActivity: FragmentActivity, items: MutableList<PagerItem>)
            : this(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle, items)

    constructor(fragment: Fragment, items: MutableList<PagerItem>)
            : this(fragment.childFragmentManager, fragment.lifecycle, items)

    override fun createFragment(position: Int): Fragment {
        return items[position].fragment
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return if (useItemIds) items[position].itemId else super.getItemId(position)
    }

    override fun containsItem(itemId: Long): Boolean {
        // With ids in use, an id counts as present only if some current item carries it, which
        // keeps this check in line with getItemId.
        return if (useItemIds) items.any { it.itemId == itemId } else super.containsItem(itemId)
    }
}
