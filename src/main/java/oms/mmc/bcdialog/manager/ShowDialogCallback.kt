/*
 * Responds to a loaded model by asking BaseMultiDialogManager to show dialogs for the config's
 * place id. Building the dialogs is left to a factory, so they are created only when that factory
 * is invoked.
 */
package oms.mmc.bcdialog.manager

import androidx.fragment.app.FragmentActivity
import bcconfig.BCConfig
import oms.mmc.fastdialog.check.BaseMultiDialogManager
import oms.mmc.repository.dto.model.BCModel

internal class ShowDialogCallback(
    private val activity: FragmentActivity,
    private val config: BCConfig
) : (BCModel?) -> Unit {
    override fun invoke(dialogModel: BCModel?) {
        BaseMultiDialogManager.show(
            activity,
            config.placeId,
            ShowDialogBuilderFactory(dialogModel, config, activity)
        )
    }
}
