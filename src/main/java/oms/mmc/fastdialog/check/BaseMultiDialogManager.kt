/*
 * Links dialog checks into an ordered chain and starts its head. A Builder keeps the list, and
 * show stores each built chain in a shared map by key.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity

abstract class BaseMultiDialogManager {
    class Builder {
        val dialogs: MutableList<DialogCheck> = ArrayList()

        /**
         * A dialog is linked to the current last entry before it is appended, so the previous tail
         * points to it.
         */
        fun addDialog(dialog: DialogCheck, removeOnDismiss: Boolean = false): Builder {
            if (dialogs.size == 0) {
                dialog.markAsFirst()
            } else {
                val lastDialog = dialogs.lastOrNull()
                lastDialog?.setNext(dialog)
            }

            if (removeOnDismiss) {
                // With removeOnDismiss, the callback passed to setOnComplete removes this dialog
                // from the list.
                dialog.setOnComplete {
                    dialogs.remove(dialog)
                }
            }

            dialogs.add(dialog)
            return this
        }
    }

    companion object {
        private val builders = HashMap<String, Builder>()
        fun show(
            activity: FragmentActivity?,
            key: String,
            build: () -> Builder
        ) {
            val builder = build()
            // Reusing a key replaces the earlier builder in the map.
            builders[key] = builder
            // An empty builder starts nothing.
            val dialog = builder.dialogs.firstOrNull()
            dialog?.start(activity)
        }
    }
}
