/*
 * A frame layout the user can drag inside the padded area of its parent, and that can snap to the
 * left or right edge when released. onMeasure caches the parent's size and padding, and
 * onTouchEvent uses them as movement bounds. Every touch also goes to a GestureDetector, so a tap
 * without movement calls clickListener, while a drag of two pixels or more is consumed as movement
 * instead. The IsAttach and IsDrag attributes, both true by default, and setAttach/setDrag switch
 * snapping and dragging.
 */
package oms.mmc.bcview.drag

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import oms.mmc.bcview.R
import kotlin.math.sqrt

open class MoveFrameLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attr, defStyle) {
    private var attach: Boolean = false // 是否吸附在左右两边
    private var drag: Boolean = false // 是否可以拖动
    private var parentWidth: Int = 0
    private var parentHeight: Int = 0
    private var parentPaddingLeft: Int = 0
    private var parentPaddingRight: Int = 0
    private var parentPaddingTop: Int = 0
    private var parentPaddingBottom: Int = 0
    /**
     * Inset added to the left and right limits and to the snap targets; with a 1000 px parent it
     * would be 1000 / 2 * 0.08 = 40.
     */
    private var overshootOffset = 0f
    private val parentLocation = IntArray(2)
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    /**
     * Reset on each down and set once the pointer strays 2 px; while true, onTouchEvent returns
     * true without consulting the gesture detector.
     */
    private var moved: Boolean = false
    private val gestureDetector: GestureDetector
    private var interpolator: Interpolator? = null

    /**
     * Listener invoked on a single tap.
     */
    var clickListener: View.OnClickListener? = null

    init {
        readAttributes(context, attr)
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true here makes onTouchEvent return true for the down, so this view keeps
            // receiving the rest of the gesture.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (clickListener != null) {
                    clickListener!!.onClick(this@MoveFrameLayout)
                }
                return true
            }
        })
        // DecelerateInterpolator is not an overshoot type, so with it onMeasure leaves
        // overshootOffset at 0.
        interpolator = DecelerateInterpolator()
    }

    /**
     * Reads the IsAttach and IsDrag attributes.
     */
    private fun readAttributes(context: Context, attr: AttributeSet?) {
        val arr = context.obtainStyledAttributes(attr, R.styleable.MoveFrameLayout)
        attach = arr.getBoolean(R.styleable.MoveFrameLayout_IsAttach, true)
        drag = arr.getBoolean(R.styleable.MoveFrameLayout_IsDrag, true)
        arr.recycle()

    }

    /**
     * Parent metrics are refreshed on every measure, so the drag limits follow parent resizes;
     * with no ViewGroup parent the previous values, initially 0, stay.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parent = parent as? ViewGroup
        if (parent != null) {
            parent.getLocationOnScreen(parentLocation)
            parentHeight = parent.measuredHeight
            parentWidth = parent.measuredWidth
            parentPaddingLeft = parent.paddingLeft
            parentPaddingRight = parent.paddingRight
            parentPaddingTop = parent.paddingTop
            parentPaddingBottom = parent.paddingBottom
            if (interpolator is OvershootInterpolator || interpolator is AnticipateOvershootInterpolator) {
                overshootOffset = parentWidth / 2f * 0.08f
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var intercept = false
        if (drag) {
            // Asks the parent not to intercept, for example a scrolling container, for the rest of
            // this gesture, even for a plain tap.
            parent.requestDisallowInterceptTouchEvent(true)
            val x = event.x
            val y = event.y
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    moved = false
                    downX = x
                    downY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    // event.x is relative to this view, which moves with the finger, so this
                    // offset is the movement since the previous event.
                    val offsetX = x - downX
                    val offsetY = y - downY
                    if (!moved) {
                        // Example: an offset of (1.5, 1.5) is about 2.12 and counts as moved; (1,
                        // 1) is about 1.41 and does not.
                        moved = sqrt((offsetX * offsetX + offsetY * offsetY).toDouble()) >= 2
                    }

                    var tempX = this.x + offsetX
                    var tempY = this.y + offsetY
                    val left = parentPaddingLeft + overshootOffset
                    val right = parentWidth.toFloat() - width.toFloat() - parentPaddingRight.toFloat() - overshootOffset
                    val top = parentPaddingTop.toFloat()
                    val bottom = parentHeight.toFloat() - height.toFloat() - parentPaddingBottom.toFloat()

                    // Example: parent width 1000, no padding or inset, view width 200 gives x
                    // limits 0 to 800, so a tempX of 850 becomes 800.
                    tempX = if (tempX < left) left else Math.min(tempX, right)
                    tempY = if (tempY < top) top else Math.min(tempY, bottom)
                    this.x = tempX
                    this.y = tempY
                }
                // The side comes from the finger's screen x against half the parent width: with a
                // 1000 px parent, releasing at rawX 480 animates to the left limit in 400 ms, and
                // releasing at 520 animates to the right one.
                MotionEvent.ACTION_UP -> if (attach) {
                    val half = parentWidth / 2f
                    if (event.rawX <= half) {
                        animate().setInterpolator(interpolator).setDuration(400).x(parentPaddingLeft + overshootOffset).start()
                    } else {
                        animate().setInterpolator(interpolator).setDuration(400).x(parentWidth.toFloat() - width.toFloat() - parentPaddingRight.toFloat() - overshootOffset).start()
                    }
                }
            }
        }
        // After a drag the detector is skipped, so the up produces no tap; otherwise the
        // detector's result, true from onDown, decides.
        return moved || gestureDetector.onTouchEvent(event) || intercept
    }

    fun setAttach(attach: Boolean) {
        this.attach = attach
    }

    fun setDrag(drag: Boolean) {
        this.drag = drag
    }
}
