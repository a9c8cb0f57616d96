/*
 * Function object passing an activity and a possibly null click model on to the manager's
 * openPageAction.
 */
package oms.mmc.bcdialog.manager

import android.app.Activity
import oms.mmc.repository.dto.model.AdClickModel

internal class OpenPageActionRef(private val receiver: BaseAdDialogManager) :
    (Activity?, AdClickModel?) -> Unit {
    override fun invoke(activity: Activity?, model: AdClickModel?) {
        receiver.openPageAction(activity, model)
    }
}
