/*
 * Lets a scrollable ViewPager2 placed inside an outer ViewPager2 keep gestures that run along the
 * outer pager's axis. On each intercepted touch it looks up the nearest ViewPager2 ancestor and
 * the first ViewPager2 descendant. While the inner one can still move in the drag's direction, it
 * asks ancestors not to intercept. For perpendicular drags, or once the inner one cannot move, it
 * lets them take over. The only state kept between events is the down position.
 */
package oms.mmc.fastpager.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

/**
 * 解决 viewpager2 嵌套滑动冲突
 */
open class NestedScrollableHost(
    context: Context,
    attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet) {

    private var touchStartX = 0f
    private var touchStartY = 0f
    private val touchSlop: Int

    init {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
    }

    /**
     * Looked up again by depth-first search on every access; null when no ViewPager2 sits below
     * this view.
     */
    private val child: View?
        get() = findChildViewPager(this)

    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // delta is finger movement, and content scrolls the opposite way: a +30 px drag checks
        // direction -1.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            // 0 and 1 are ViewPager2's horizontal and vertical orientation constants; any other
            // value throws.
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun findChildViewPager(group: ViewGroup): View? {
        var result: View? = null
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is ViewPager2) {
                result = child
                break
            } else if (child is ViewGroup) {
                result = findChildViewPager(child)
                if (result != null) {
                    break
                }
            }
        }
        return result
    }

    private fun handleTouchIntercept(event: MotionEvent) {
        val parentViewPager = parentViewPager ?: return
        val orientation = parentViewPager.getOrientation()

        // Early return if child can't scroll in same direction as parent
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return
        }

        if (event.action == MotionEvent.ACTION_DOWN) {
            // record start touch point
            touchStartX = event.x
            touchStartY = event.y
            val nested = child ?: return
            val top = nested.top
            val bottom = nested.bottom
            // A down whose y lies strictly between the inner pager's top and bottom claims the
            // gesture before any movement is known.
            if (touchStartY > top && touchStartY < bottom) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            val dx = event.x - touchStartX
            val dy = event.y - touchStartY
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
            // absolute differences between current touch and start touch
            val scaleX = if (isVpHorizontal) 0.5f else 1f
            val scaleY = if (isVpHorizontal) 1f else 0.5f
            val absDxScaled = abs(dx) * scaleX
            val absDyScaled = abs(dy) * scaleY
            if (absDxScaled > touchSlop || absDyScaled > touchSlop) {
                // Equality holds when the larger scaled movement crosses the outer pager's axis.
                if (isVpHorizontal == (absDyScaled > absDxScaled)) {
                    // Gesture is perpendicular, allow all parents to intercept
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Gesture is parallel, query child if movement in that direction is possible
                    if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        // Child can scroll, disallow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // Child cannot scroll, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Only ancestors are steered; this view's own interception stays the ConstraintLayout
        // default.
        handleTouchIntercept(event)
        return super.onInterceptTouchEvent(event)
    }
}
