/*
 * Takes a filled builder, registers its dialogs with the bound manager, and then asks that manager
 * to show dialogs on the bound activity.
 */
package oms.mmc.bcdialog.manager

import androidx.fragment.app.FragmentActivity
import oms.mmc.fastdialog.check.BaseMultiDialogManager

internal class ShowBCDialogCallback(
    private val manager: BaseAdDialogManager,
    private val activity: FragmentActivity
) : (BaseMultiDialogManager.Builder) -> Unit {
    override fun invoke(builder: BaseMultiDialogManager.Builder) {
        manager.addDialogs(builder)
        manager.showDialogs(activity)
    }
}
