/*
 * Builds a dialog-manager builder from a captured model on demand, adding one check per ad entry.
 * It works like the list callback but has no filter step and returns the builder instead of
 * passing it on. A null model, data or list yields an empty builder.
 */
package oms.mmc.bcdialog.manager

import androidx.fragment.app.FragmentActivity
import bcconfig.BCConfig
import oms.mmc.bcdialog.check.BCDialogCheck
import oms.mmc.fastdialog.check.BaseMultiDialogManager
import oms.mmc.repository.dto.model.BCModel

internal class ShowDialogBuilderFactory(
    private val dialogModel: BCModel?,
    private val config: BCConfig,
    private val activity: FragmentActivity
) : () -> BaseMultiDialogManager.Builder {
    override fun invoke(): BaseMultiDialogManager.Builder {
        val builder = BaseMultiDialogManager.Builder()
            .apply {
                dialogModel?.run {
                    // Config is shared, so each invocation overwrites clickIntercept, defaulting
                    // it to true when data or the flag is missing.
                    config.clickIntercept = data?.isClickIntercept ?: true
                    data?.list?.run {
                        for (b in this) {
                            addDialog(
                                BCDialogCheck(activity, config, b)
                            )
                        }
                    }
                }
            }
        return builder
    }
}
