/*
 * Shows a page's ad blocks in a two-column list inside a popup that extends BCDialog. In onCreate
 * it sizes the list view and applies a list config whose load callback fetches ad data for the
 * data's pageId, keeps the enabled blocks and passes them to the list. Item binders are registered
 * through a shared helper with a page config stored in an activity-scoped view model. Subclasses
 * can add delegates and linkers through the two open methods.
 */
package oms.mmc.bcdialog

import android.annotation.SuppressLint
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import bcconfig.BCConfig
import com.drakeet.multitype.ItemViewDelegate
import config.FastListConfig
import loader.PageLoader
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.BCPageCommonHelper
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.view.FastListView
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.BCData
import kotlin.reflect.KClass

/**
 * A dialog that shows the enabled ad blocks of a page in a list.
 */
@SuppressLint("ViewConstructor")
open class BCListDialog(activity: FragmentActivity, config: BCConfig, data: BCData) : BCDialog(activity, config, data) {
    /**
     * Only found in onCreate; every use is a safe call, so earlier calls do nothing.
     */
    private var listView: FastListView? = null

    /**
     * Scoped to the host activity by viewModels(), so its config is shared with other users of
     * that activity.
     */
    private val viewModel: BaseBCPageViewModel by activity.viewModels()

    /**
     * Copies only this dialog's dataLoader; other fields keep BCPageConfig defaults.
     */
    private fun getBCPageConfig(): BCPageConfig {
        val config = BCPageConfig()
        config.dataLoader = this@BCListDialog.config.dataLoader
        return config
    }

    // A new config is built on every access.
    private val fastListConfig: FastListConfig
        get() = FastListConfig(context)
            .apply {
                useLoadingView(true)
                setRefreshEnabled(false)
                setEmptyViewEnabled(false)
                setSpanCount(2)
                setCallback(this@BCListDialog::itemRegister)
                // Both callback arguments are ignored, and a null pageId loads nothing.
                setLoadDataCallback { _, _ ->
                    data.pageId?.let { pageId ->
                        loadData(pageId)
                    }
                }
            }

    /**
     * The config is stored before registering, so the helper reads the one with this dialog's
     * dataLoader.
     */
    fun itemRegister(adapter: RAdapter) {
        viewModel.config = getBCPageConfig()
        BCPageCommonHelper.registerViewBinders(activity, adapter, viewModel.config, { activity, list ->
            moreViewDelegate(activity, list)
        }, { item ->
            moreClassLinker(item)
        })
    }

    /**
     * By default every block links to AdBlockViewBinder.
     */
    open fun moreClassLinker(item: AdBlockModel): KClass<out ItemViewDelegate<AdBlockModel, *>> {
        return AdBlockViewBinder::class
    }

    /**
     * Empty hook that the helper calls with the activity and delegate list.
     */
    open fun moreViewDelegate(activity: FragmentActivity, list: List<ItemViewDelegate<AdBlockModel, *>>) {

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_background_control_list
    }

    override fun onCreate() {
        super.onCreate()
        listView = findViewById(R.id.vDialogListView)
        listView?.apply {
            this.layoutParams.width = widthDP
            this.layoutParams.height = heightDP
        }

        applyFastListConfig()
    }

    fun applyFastListConfig() {
        // fastListConfig is read once, so a single new config is set and then refreshed.
        val listConfig = fastListConfig
        listView?.setConfig(listConfig)
        listView?.refresh()
    }

    fun loadData(pageId: String) {
        PageLoader.loadAdData(
            BCPageConfig.privacyAgreed,
            pageId,
            config.pageIdProvider?.invoke(),
            config.closeable,
            config.cacheMode
        ) { data ->
            if (data != null) {
                // Example: three blocks with only the second enabled leave a one-item list.
                val enableDataList = arrayListOf<AdBlockModel>()
                data.data.forEach {
                    if (it.isEnableType) {
                        enableDataList.add(it)
                    }
                }
                listView?.updateItems(
                    enableDataList,
                    Int.MAX_VALUE
                )

            } else {
                listView?.showEmpty()
            }
        }
    }

    /**
     * Holds this dialog's config only after itemRegister has run.
     */
    fun getCurrentBcPageConfig(): BCPageConfig {
        return viewModel.config
    }
}
