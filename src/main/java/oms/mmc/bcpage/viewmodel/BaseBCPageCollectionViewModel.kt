/*
 * Loads the ad blocks for a page and hands the resulting list to dataCallback. onLoadData starts a
 * coroutine that waits on getBCData. getBCData turns PageLoader's callback into a cancellable
 * suspension, drops disabled blocks and may put a close header first. config is lateinit, so it
 * must be set before loading or registering binders. onItemRegister passes the two overridable
 * hooks to BCPageCommonHelper, which registers the view binders.
 */
package oms.mmc.bcpage.viewmodel

import androidx.fragment.app.FragmentActivity
import com.drakeet.multitype.ItemViewDelegate
import header.CloseHeaderItem
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlinx.coroutines.suspendCancellableCoroutine
import loader.PageLoader
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.BCPageCommonHelper
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import oms.mmc.repository.dto.model.AdBlockModel
import listview.ListRecyclerView

open class BaseBCPageCollectionViewModel : BaseFastViewModel() {

    lateinit var config: BCPageConfig

    /**
     * When this is null, the loaded list is discarded.
     */
    var dataCallback: ((List<Any>) -> Unit)? = null

    /**
     * recyclerView and pageEvent are not used; every call runs a full load again.
     */
    override fun onLoadData(recyclerView: ListRecyclerView, pageEvent: Int) {
        doUILaunch {
            val data = getBCData()
            dataCallback?.invoke(data)
        }
    }

    /**
     * 获取数据，子类重写可拦截处理数据
     */
    open suspend fun getBCData(): List<Any> {
        return suspendCancellableCoroutine { continuation ->
            config.apply {
                //调用api获取接口数据
                PageLoader.loadAdData(
                    BCPageConfig.privacyAgreed,
                    pageTag,
                    titleProvider?.invoke(),
                    loadingEnabled,
                    cacheMode
                ) { data ->
                    data?.let {
                        val list = mutableListOf<Any>()
                        it.data.forEachIndexed { index, adBlockModel ->
                            // 是否启用此项
                            if (adBlockModel.isEnableType) {
                                // 是否需要添加一个闭运营header，只需要加一次即可
                                if (adBlockModel.layoutType == 3 && index == 0 && isCloseable) {
                                    list.add(CloseHeaderItem())
                                }
                                list.add(adBlockModel)
                            }
                        }
                        // Resuming only while active means a late callback after cancellation is
                        // ignored.
                        if (continuation.isActive) {
                            continuation.resume(list)
                        }
                    } ?: run {
                        // Null data still resumes with an empty list, so callers always get a
                        // list.
                        val list = emptyList<Any>()
                        if (continuation.isActive) {
                            continuation.resume(list)
                        }
                    }
                }
            }
        }
    }

    fun onItemRegister(activity: FragmentActivity, adapter: RAdapter) {
        BCPageCommonHelper.registerViewBinders(
            activity,
            adapter,
            config,
            ::moreViewDelegate,
            ::moreClassLinker
        )
    }

    /**
     * 子类重写注册更多的ItemViewDelegate
     *
     * @param list List<ItemViewDelegate<AdBlockModel, *>>
     */
    open fun moreViewDelegate(
        activity: FragmentActivity,
        list: List<ItemViewDelegate<AdBlockModel, *>>
    ) {
    }

    /**
     * 子类重写注册更多的ClassLinker
     */
    open fun moreClassLinker(item: AdBlockModel): KClass<out ItemViewDelegate<AdBlockModel, *>> {
        // By default every AdBlockModel maps to AdBlockViewBinder.
        return AdBlockViewBinder::class
    }
}
