/*
 * Turns a loaded ad model into a dialog-manager builder with one check per ad entry, then hands
 * that builder to the callback. Along the way it writes the model's click-intercept flag into the
 * shared config. The optional filter handler gets the entry list before any checks are built.
 */
package oms.mmc.bcdialog.manager

import androidx.fragment.app.FragmentActivity
import bcconfig.BCConfig
import oms.mmc.bcdialog.check.BCDialogCheck
import oms.mmc.fastdialog.check.BaseMultiDialogManager
import oms.mmc.repository.dto.model.BCData
import oms.mmc.repository.dto.model.BCModel

internal class DialogCheckListCallback(
    // 准备添加弹框的回调
    private val callback: (BaseMultiDialogManager.Builder) -> Unit,
    // 配置
    private val config: BCConfig,
    // 过滤
    private val filterHandler: ((List<BCData>) -> Unit)?,
    // 绑定的生命周期对象
    private val activity: FragmentActivity
) : (BCModel?) -> Unit {

    override fun invoke(model: BCModel?) {
        val builder = BaseMultiDialogManager.Builder()
            .apply {
                model?.run {
                    // This falls back to true when the model has no data or no flag. Since config
                    // is shared, the new value applies to every holder of that config.
                    config.clickIntercept = data?.isClickIntercept ?: true
                    data?.list?.run {
                        filterHandler?.invoke(this)
                        // The loop reads the same list object the filter handler was given, after
                        // the handler returns.
                        for (b in this) {
                            addDialog(
                                BCDialogCheck(
                                    activity,
                                    config,
                                    b
                                )
                            )
                        }
                    }
                }
            }
        // A null model still produces an empty builder, which is passed on.
        callback(builder)
    }
}
