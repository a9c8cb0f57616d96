/*
 * Checks two behaviours of BaseFastFragment. setData runs only once a hidden fragment is shown,
 * and onBackPressedSupport pops the top child fragment while the page stays added.
 */
package oms.mmc.fast.base

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseFastFragmentTest {

    class Page : BaseFastFragment<ViewBinding>() {
        var loads = 0
        /**
         * The root FrameLayout gets id 7 so child fragments can be added into it below.
         */
        override fun createViewBinding() = ViewBinding { FrameLayout(requireContext()).apply { id = 7 } }
        override fun initView() {}
        override fun setData() {
            loads++
        }
    }

    @Test
    fun tabHiddenAtResumeLoadsWhenShownAndBackPopsTheTopChild() {
        val manager = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val page = Page()
        // Added and hidden in one commit, so the page resumes hidden and setData must not have run
        // yet.
        manager.beginTransaction().add(android.R.id.content, page).hide(page).commitNow()
        assertEquals(0, page.loads)
        manager.beginTransaction().show(page).commitNow()
        assertEquals(1, page.loads)

        // Two children, each on the back stack, so one pop leaves one entry.
        repeat(2) { page.childFragmentManager.beginTransaction().add(7, Fragment()).addToBackStack(null).commit() }
        page.childFragmentManager.executePendingTransactions()
        // True means the back press was handled by popping a child rather than passed on.
        assertTrue(page.onBackPressedSupport())
        page.childFragmentManager.executePendingTransactions()
        assertEquals(1, page.childFragmentManager.backStackEntryCount)
        assertTrue(page.isAdded)
    }
}
