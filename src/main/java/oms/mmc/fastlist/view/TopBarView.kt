/*
 * Lays out a fixed-height bar with a back icon at the start, a title in the centre and a container
 * at the end, all aligned to the bottom. The constructor adds the three children before it reads
 * the XML attributes, so the title and the right layout are in place once inflation returns.
 * onMeasure then widens the bar, and setNeedStatusBarHeight sets its top padding.
 */
package oms.mmc.fastlist.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import oms.mmc.fastlist.R

/**
 * A page's top bar: back icon (finishes the activity) on the left, title in the middle and a
 * container for extra views on the right. In a layout, android:title gives the title and
 * app:rightLayout the layout inflated into the right container.
 */
class TopBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val backView = ImageView(context).apply {
        setImageResource(R.drawable.fast_list_back)
        scaleType = ImageView.ScaleType.CENTER
        // The context is cast with as?, so a tap does nothing when the view was built with a
        // context that is not an Activity.
        setOnClickListener { (context as? Activity)?.onBackPressed() }
    }
    val titleView: TextView? = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 17f
        setTextColor(resources.getColor(R.color.fast_list_title_color, null))
    }
    val rightContainer: ViewGroup = FrameLayout(context)

    init {
        val height = resources.getDimensionPixelSize(R.dimen.fast_list_top_bar_height)
        addView(backView, LayoutParams(height, height, Gravity.START or Gravity.BOTTOM))
        // The title is centred on the bar's full width, not on the space between the back icon and
        // the right container.
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM))
        addView(rightContainer, LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END or Gravity.BOTTOM))
        val a = context.obtainStyledAttributes(attrs, R.styleable.TopBarView)
        a.getString(R.styleable.TopBarView_android_title)?.let { setTitle(it) }
        val right = a.getResourceId(R.styleable.TopBarView_rightLayout, 0)
        // An id of 0 means the attribute is unset; attachToRoot true adds the inflated views
        // straight into rightContainer.
        if (right != 0) LayoutInflater.from(context).inflate(right, rightContainer, true)
        a.recycle()
    }

    // a title bar spans the width it may take, also where its parent would wrap it (a Compose AndroidView)
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, an AT_MOST width of 1080 px becomes EXACTLY 1080 px; EXACTLY and
        // UNSPECIFIED specs pass through unchanged.
        super.onMeasure(if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST)
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY) else widthMeasureSpec, heightMeasureSpec)
    }

    fun setTitle(title: String) {
        titleView?.text = title
    }

    fun setBackIconVisibility(visibility: Int) {
        backView.visibility = visibility
    }

    /**
     * With [need], the bar is padded at the top by the status bar's height (drawn under it).
     */
    fun setNeedStatusBarHeight(need: Boolean) {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // The id is 0 when the platform has no such dimension, and then, as with need false, the
        // top padding becomes 0; each call replaces the padding, so repeated calls never add up.
        val top = if (need && id != 0) resources.getDimensionPixelSize(id) else 0
        setPadding(paddingLeft, top, paddingRight, paddingBottom)
    }
}
