/*
 * Shows a chain of XPopup popups one at a time. Each DialogCheck links to the next with setNext,
 * the head is marked with markAsFirst, and start on the head shows it. A dismissed popup, or a
 * null from createPopupView, runs complete, which calls onComplete and then shows the next link
 * with the activity last used. Subclasses supply the popup, and an override of onDismissed keeps
 * the chain going only if it still reaches complete.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback

/**
 * One dialog in a chain shown one after another: it makes its popup, shows it, and when the
 * popup is dismissed (or there is nothing to show) hands on to the next one. The chain runs from
 * its first dialog.
 */
open class DialogCheck(var activity: FragmentActivity?) {

    private var first = false
    private var next: DialogCheck? = null
    private var onComplete: (() -> Unit)? = null

    /** The popup to show, or null to show nothing and go on to the next dialog. */
    open fun createPopupView(activity: FragmentActivity): BasePopupView? = null

    /** The popup was dismissed: this dialog is done and the next one is shown. */
    open fun onDismissed(dialog: BasePopupView) {
        complete()
    }

    fun markAsFirst() {
        first = true
    }

    fun setNext(next: DialogCheck) {
        this.next = next
    }

    fun setOnComplete(onComplete: () -> Unit) {
        this.onComplete = onComplete
    }

    /** Starts the chain; only its first dialog starts it. */
    fun start(activity: FragmentActivity?) {
        // Calling start on a link that is not marked first does nothing.
        if (first) {
            show(activity)
        }
    }

    fun show(activity: FragmentActivity?) {
        val host = activity ?: this.activity
        // A missing or finishing activity stops the chain here: nothing later is shown and
        // onComplete is not called.
        if (host == null || host.isFinishing) return
        // Saved so that complete can hand the same activity to the next link.
        this.activity = host
        val popup = createPopupView(host)
        if (popup == null) {
            complete()
            return
        }
        XPopup.Builder(host)
            .setPopupCallback(object : XPopupCallback {
                override fun onShow(popupView: BasePopupView) {}
                override fun onDismiss(popupView: BasePopupView) {
                    onDismissed(popupView)
                }
            })
            .asCustom(popup)
            .show()
    }

    private fun complete() {
        onComplete?.invoke()
        next?.show(activity)
    }
}
