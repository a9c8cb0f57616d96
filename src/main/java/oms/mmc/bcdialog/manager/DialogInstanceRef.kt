/*
 * Function object that forwards dialog creation to the manager's dialogInstance, so the manager
 * can be supplied wherever a three-argument dialog factory function is expected.
 */
package oms.mmc.bcdialog.manager

import androidx.fragment.app.FragmentActivity
import bcconfig.BCConfig
import oms.mmc.bcdialog.BCDialog
import oms.mmc.repository.dto.model.BCData

internal class DialogInstanceRef(private val receiver: BaseAdDialogManager) :
    (FragmentActivity?, BCConfig, BCData) -> BCDialog {
    override fun invoke(activity: FragmentActivity?, config: BCConfig, data: BCData): BCDialog {
        return receiver.dialogInstance(activity, config, data)
    }
}
