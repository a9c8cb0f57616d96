package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

class DialogHelper {
    class DialogBuilder(private val context: Context) {
        /** A question with cancel and confirm; confirm runs onConfirm */
        fun confirm(title: String, content: String, onConfirm: () -> Unit): AlertDialog =
            AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
                .create()
    }
}
