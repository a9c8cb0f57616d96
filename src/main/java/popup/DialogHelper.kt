package popup

import android.app.Activity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

class DialogHelper {
    /** Shows a popup over the activity; a bottom popup sits at the bottom by its own layout. */
    class DialogBuilder(private val activity: Activity?) {
        private var content: BasePopupView? = null

        fun setContent(popup: BasePopupView?) = apply { content = popup }

        fun show() {
            val popup = content ?: return
            if (activity == null || popup.dialog.isShowing) return
            XPopup.Builder(activity).asCustom(popup).show()
        }

        fun showBottom() = show()
    }
}
