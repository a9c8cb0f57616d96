package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

class DialogHelper {
    class DialogBuilder(private val context: Context) {
        private val builder = XPopup.Builder(context)

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { builder.dismissOnTouchOutside(dismiss) }

        fun dismissOnBackPressed(dismiss: Boolean) = apply { builder.dismissOnBackPressed(dismiss) }

        fun hasShadowBg(shadow: Boolean) = apply { builder.hasShadowBg(shadow) }

        fun asCustom(popup: BasePopupView?): BasePopupView = builder.asCustom(popup)

        /** A question with cancel and confirm; confirm runs onConfirm */
        fun confirm(title: String, content: String, onConfirm: () -> Unit): AlertDialog =
            AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
                .create()
    }
}
