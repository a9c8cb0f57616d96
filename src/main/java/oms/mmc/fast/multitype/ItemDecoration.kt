/*
 * Sets item offsets for a RecyclerView, chosen by the type string. Any type other than the
 * horizontal one or the grid one is treated as a vertical list.
 */
package oms.mmc.fast.multitype

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a list ([type] "linear_vertical_type", "linear_horizontal_type") or a vertical grid
 * ("grid_vertical_type" with [spanCount] columns): [spacing] between items, [left]/[top]/[right]/
 * [bottom] at the list's edges. Grid columns keep equal widths.
 */
class ItemDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int,
    private val type: String,
    private val spacing: Int,
    private val spanCount: Int = 1
) : RecyclerView.ItemDecoration() {

    /** Grid form: [horizontal] at the left and right edges, [vertical] at the top and bottom. */
    constructor(horizontal: Int, vertical: Int, type: String, spanCount: Int, spacing: Int) :
        this(horizontal, vertical, horizontal, vertical, type, spacing, spanCount)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view that is being removed or is not yet bound has no adapter position, and its
        // offsets are left unchanged.
        if (position == RecyclerView.NO_POSITION) return
        val last = state.itemCount - 1
        // Horizontal list: the left edge goes on the first item, spacing before each later item,
        // and the right edge only on the last.
        when (type) {
            "linear_horizontal_type" -> outRect.set(
                if (position == 0) left else spacing, top, if (position == last) right else 0, bottom
            )
            "grid_vertical_type" -> {
                val column = position % spanCount
                // Each cell gives up the same width: the edges plus the gaps, shared out.
                val share = (left + right + (spanCount - 1) * spacing) / spanCount
                // Example: left 10, right 10, spacing 8 and 3 columns give share (10+10+16)/3 =
                // 12. Column 0 gets left 10 and right 2, column 1 gets 6 and 6, and column 2 gets
                // 2 and 10. Each cell gives up 12, and every gap between cells is 8.
                outRect.left = left + column * (spacing - share)
                outRect.right = share - outRect.left
                outRect.top = if (position < spanCount) top else spacing
                // Bottom goes only on the last row, found by comparing row numbers: with 7 items
                // in 3 columns, last is 6, so only position 6, in row 2, gets it.
                outRect.bottom = if (position / spanCount == last / spanCount) bottom else 0
            }
            else -> outRect.set(left, if (position == 0) top else spacing, right, if (position == last) bottom else 0)
        }
    }
}
