/*
 * Function object forwarding an activity and an ad entry to the manager's openDialogAction.
 */
package oms.mmc.bcdialog.manager

import android.app.Activity
import oms.mmc.repository.dto.model.BCData

internal class OpenDialogActionRef(private val receiver: BaseAdDialogManager) : (Activity?, BCData) -> Unit {
    override fun invoke(activity: Activity?, data: BCData) {
        receiver.openDialogAction(activity, data)
    }
}
