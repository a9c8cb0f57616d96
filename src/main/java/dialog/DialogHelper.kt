/*
 * DialogBuilder wraps an XPopup builder made from the context. Its option setters return the
 * builder for chaining and must be called before show, which passes them to the content popup
 * through asCustom. show does nothing without content or a context, or while the popup's dialog is
 * already open. confirm builds an AlertDialog but does not show it.
 */
package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

class DialogHelper {
    class DialogBuilder(private val context: Context?) {
        private val builder = XPopup.Builder(context)
        private var content: BasePopupView? = null

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { builder.dismissOnTouchOutside(dismiss) }

        fun dismissOnBackPressed(dismiss: Boolean) = apply { builder.dismissOnBackPressed(dismiss) }

        fun hasShadowBg(shadow: Boolean) = apply { builder.hasShadowBg(shadow) }

        /**
         * Applies the options set so far to popup and returns it without showing it.
         */
        fun asCustom(popup: BasePopupView?): BasePopupView = builder.asCustom(popup)

        fun setContent(popup: BasePopupView?) = apply { content = popup }

        /** Shows the content popup over the activity; a bottom popup sits at the bottom by its own layout. */
        fun show() {
            val popup = content ?: return
            if (context == null || popup.dialog.isShowing) return
            builder.asCustom(popup).show()
        }

        fun showBottom() = show()

        /** A question with cancel and confirm; confirm runs onConfirm */
        fun confirm(title: String, content: String, onConfirm: () -> Unit): AlertDialog =
            AlertDialog.Builder(context!!).setTitle(title).setMessage(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
                .create()
    }
}
