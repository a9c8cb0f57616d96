/*
 * Chooses the popup for a piece of BC data when the dialog check runs, and records statistics when
 * it is dismissed. createPopupView returns null when the config is both shown and blocked, or when
 * the data type is neither "0" nor "1". For those two types the config's dialogCreator wins when
 * set; otherwise a plain or list dialog is built. An inner callback turns a boolean into either
 * the base dismiss handling or another show.
 */
package oms.mmc.bcdialog.check

import androidx.fragment.app.FragmentActivity
import bcconfig.BCConfig
import bcstatistics.BCStatistics
import com.lxj.xpopup.core.BasePopupView
import oms.mmc.bcdialog.BCDialog
import oms.mmc.bcdialog.BCListDialog
import oms.mmc.fastdialog.check.DialogCheck
import oms.mmc.repository.dto.model.BCData

class BCDialogCheck(
    activity: FragmentActivity?,
    private val config: BCConfig,
    private val data: BCData
) : DialogCheck(activity) {
    override fun createPopupView(activity: FragmentActivity): BasePopupView? {
        if (config.isShown && config.isBlocked) {
            return null
        }

        // Example: type "1" with no dialogCreator gives a BCListDialog, while type "2" falls
        // through to null.
        if (data.type == "0") {
            return config.dialogCreator?.invoke(
                activity,
                config,
                data
            ) ?: BCDialog(activity, config, data)
        } else if (data.type == "1") {
            return config.dialogCreator?.invoke(
                activity,
                config,
                data
            ) ?: BCListDialog(activity, config, data)
        }
        return null
    }

    override fun onDismissed(dialog: BasePopupView) {
        // Records statistics, then runs the base handling.
        BCStatistics.statistics.record()
        super.onDismissed(dialog)
    }

    // Hands the dialog to the base class when the result is true, else calls show(activity).
    private inner class BCDialogCheckShowCallback(
        private val dialog: BasePopupView
    ) :
        (Boolean) -> Unit {
        override fun invoke(show: Boolean) {
            if (show) {
                super@BCDialogCheck.onDismissed(dialog)
            } else {
                this@BCDialogCheck.show(activity)
            }
        }

    }
}
