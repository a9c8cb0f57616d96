/*
 * Coordinates the ad pop-ups of one place id. The config is built once, with this manager as
 * dialog creator and open action through the Ref wrappers. show sets a click data loader, asks
 * PageLoader for the place's pop-up data and passes it through a check-list callback that applies
 * the filter and then shows the dialogs. Subclasses can override how a dialog is built and what a
 * click opens. addDialogs stores a builder that showDialogs later hands to BaseMultiDialogManager.
 */
package oms.mmc.bcdialog.manager

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import bcconfig.BCConfig
import loader.PageLoader
import oms.mmc.bcdialog.BCDialog
import oms.mmc.bcdialog.BCListDialog
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.AdPageHelper
import oms.mmc.fastdialog.check.BaseMultiDialogManager
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.repository.dto.model.BCData

/**
 * The pop-ups of one ad place: loads them from the ad back office and shows them one after
 * another; a clicked pop-up or list item opens through [BCPageConfig.adClickListener].
 */
open class BaseAdDialogManager(placeId: String) {
    val config = BCConfig(placeId).apply {
        dialogCreator = DialogInstanceRef(this@BaseAdDialogManager)
        openDialogAction = OpenDialogActionRef(this@BaseAdDialogManager)
    }
    private var builder: BaseMultiDialogManager.Builder? = null

    /** [filter] may take pop-ups out of the loaded list before they are queued. */
    fun show(activity: FragmentActivity, filter: ((List<BCData>) -> Unit)? = null) {
        // The data loader is rebuilt on each call because it holds the activity passed in.
        config.dataLoader = AdPageHelper.createDataLoader(activity, "ad_dialog|广告后台", null, OpenPageActionRef(this))
        PageLoader.loadDialogData(config.placeId, config.cacheMode,
            DialogCheckListCallback(ShowBCDialogCallback(this, activity), config, filter, activity))
    }

    open fun dialogInstance(activity: FragmentActivity?, config: BCConfig, data: BCData): BCDialog =
        if (data.type == "1") BCListDialog(activity!!, config, data) else BCDialog(activity!!, config, data)

    open fun openDialogAction(activity: Activity?, data: BCData) {
        openPageAction(activity, data)
    }

    open fun openPageAction(activity: Activity?, model: AdClickModel?) {
        // With no activity, no model or no listener set, the click is dropped.
        if (activity != null && model != null) BCPageConfig.adClickListener?.invoke(activity, model)
    }

    open fun addDialogs(builder: BaseMultiDialogManager.Builder) {
        this.builder = builder
    }

    open fun showDialogs(activity: FragmentActivity) {
        // Without an earlier addDialogs call, this does nothing.
        val builder = builder ?: return
        BaseMultiDialogManager.show(activity, config.placeId) { builder }
    }
}
