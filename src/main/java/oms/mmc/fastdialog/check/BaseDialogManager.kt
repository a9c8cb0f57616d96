/*
 * Builds a subclass's dialog chain and starts it through the shared registry, always under one
 * fixed key, replacing any earlier chain.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity

abstract class BaseDialogManager : BaseMultiDialogManager() {
    abstract fun createBuilder(activity: FragmentActivity?): Builder

    fun createDialogCheck(activity: FragmentActivity?) {
        show(activity, "fast") { createBuilder(activity) }
    }
}
