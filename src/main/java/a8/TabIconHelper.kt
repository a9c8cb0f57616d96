/*
 * Callers take a selected and a dimmed drawable per tab from getTabIcon and pass all six to
 * updateTabs whenever the page changes. updateTabs gives each view the selected drawable when its
 * index equals position, and skips null views.
 */
package a8

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.velviria.bountycommunity.R
import util.DimenUtils

/** The icons of the three tabs of "my questions": each tab's view shows its selected or normal icon above its title. */
object TabIconHelper {

    private val icons = intArrayOf(R.drawable.community_tab_question, R.drawable.community_tab_reply, R.drawable.community_tab_collection)

    /**
     * mutate gives each call its own drawable state, so dimming one copy leaves others that share
     * the resource unchanged. index must be 0 to 2. Unselected icons are drawn at alpha 96 of 255,
     * about 38%.
     */
    fun getTabIcon(index: Int, selected: Boolean): Drawable? = DimenUtils.getDrawable(icons[index])?.mutate()?.apply {
        alpha = if (selected) 255 else 96
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }

    fun updateTabs(
        position: Int, view1: TextView?, view2: TextView?, view3: TextView?,
        normal1: Drawable?, selected1: Drawable?, normal2: Drawable?, selected2: Drawable?, normal3: Drawable?, selected3: Drawable?,
    ) {
        view1?.setCompoundDrawables(null, if (position == 0) selected1 else normal1, null, null)
        view2?.setCompoundDrawables(null, if (position == 1) selected2 else normal2, null, null)
        view3?.setCompoundDrawables(null, if (position == 2) selected3 else normal3, null, null)
    }
}
