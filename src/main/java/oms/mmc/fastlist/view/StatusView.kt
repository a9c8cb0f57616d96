/*
 * A cover view with two children, a progress bar and an inflated empty layout, shown according to
 * currentStatus. setStatus is the only place where visibility changes. setEmptyLayout replaces the
 * empty child and reapplies the status, so a new layout takes the current state at once. content,
 * image and setActionButton reach into the current empty layout by id and do nothing when it lacks
 * that view.
 */
package oms.mmc.fastlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import oms.mmc.fastlist.R

/**
 * Covers a list while its first page loads (LOADING) or when it has nothing to show (EMPTY);
 * CONTENT hides it.
 */
class StatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Starts at LOADING, so a new view shows the progress bar.
     */
    var currentStatus = LOADING
        private set
    private val loadingView = ProgressBar(context)
    private var emptyView: View = View(context)

    /**
     * Not stored here: it is read from and written to the current empty layout, so text set before
     * setEmptyLayout goes away with the old layout.
     */
    var content: CharSequence?
        get() = emptyView.findViewById<TextView?>(R.id.vStatusContent)?.text
        set(value) {
            emptyView.findViewById<TextView?>(R.id.vStatusContent)?.text = value
        }

    /**
     * The field keeps the last resource, but setEmptyLayout does not apply it to the new layout.
     */
    var image = 0
        set(value) {
            field = value
            emptyView.findViewById<ImageView?>(R.id.vStatusImage)?.setImageResource(value)
        }

    init {
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setEmptyLayout(R.layout.fast_list_empty)
    }

    fun setEmptyLayout(layoutRes: Int) {
        // Removing the old view first keeps a single empty view among the children.
        removeView(emptyView)
        // Inflated with no parent, then added centered with WRAP_CONTENT params.
        emptyView = inflate(context, layoutRes, null)
        addView(emptyView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setStatus(currentStatus)
    }

    fun setStatus(status: Int) {
        currentStatus = status
        // CONTENT hides the whole cover, not just its children.
        isVisible = status != CONTENT
        loadingView.isVisible = status == LOADING
        emptyView.isVisible = status == EMPTY
    }

    /**
     * Shows the empty status' action button with [text]; a click runs [click].
     */
    fun setActionButton(text: String, click: () -> Unit) {
        emptyView.findViewById<TextView?>(R.id.vStatusAction)?.apply {
            this.text = text
            isVisible = true
            setOnClickListener { click() }
        }
    }

    companion object {
        const val LOADING = 0
        const val EMPTY = 1
        const val CONTENT = 2
    }
}
