/*
 * Holds one ad place's pop-up settings and its shown and clicked state. The hooks are plain
 * assignable lambdas, and subclasses override the icon, the view callback, the pre-show step and
 * the tracking prefix.
 */
package bcconfig

import android.app.Activity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.lzy.okgo.cache.CacheMode
import listener.AdClickListener
import oms.mmc.bcdialog.BCDialog
import oms.mmc.bcpage.R
import oms.mmc.repository.dto.model.BCData

/**
 * Settings and state of the pop-ups of one ad place. Once shown, a place that intercepts clicks
 * is blocked after its pop-up was clicked.
 */
open class BCConfig(val placeId: String) {
    var dataLoader: AdClickListener? = null
    var pageIdProvider: (() -> String?)? = null
    var closeable = true
    /**
     * OkGo's mode: request first, and read the cache only when the request fails.
     */
    var cacheMode = CacheMode.REQUEST_FAILED_READ_CACHE
    var dialogCreator: ((FragmentActivity, BCConfig, BCData) -> BasePopupView?)? = null
    /** Opens what a clicked pop-up links to. */
    var openDialogAction: ((Activity?, BCData) -> Unit)? = null
    var clickIntercept = true
    private var clicked = false
    /**
     * Set only through updateState; nothing shown here resets it.
     */
    var isShown = false
        private set
    /**
     * Blocked only when both hold. With clickIntercept false, a clicked place is never blocked.
     */
    val isBlocked: Boolean
        get() = clickIntercept && clicked

    fun markClicked(clicked: Boolean) {
        this.clicked = clicked
    }

    fun updateState() {
        isShown = true
    }

    open fun closeIconRes(): Int = R.drawable.bc_dialog_close

    open fun viewCreatedListener(): ((BCDialog, ConstraintLayout) -> Unit)? = null

    open fun beforeShow() {}

    /**
     * For example, place "home" gives event names that start with "bc_dialog_home_".
     */
    open fun trackPrefix(): String = "bc_dialog_${placeId}_"
}
