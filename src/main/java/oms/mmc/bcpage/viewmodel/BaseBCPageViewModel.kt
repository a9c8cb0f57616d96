/*
 * Builds the item list for this page and hands it to the list. onLoadData first awaits the ad
 * blocks from getBCData, and then, only when the config asks for it, awaits getPrivacyLikeData and
 * splices one of its items in. Both loaders turn a PageLoader callback into a suspend result, and
 * a null result becomes an empty list. The lateinit config must be set before onItemRegister or
 * onLoadData runs, or reading it throws. Subclasses can override the loaders and the two hooks
 * that onItemRegister passes to BCPageCommonHelper.
 */
package oms.mmc.bcpage.viewmodel

import androidx.fragment.app.FragmentActivity
import com.drakeet.multitype.ItemViewDelegate
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlinx.coroutines.suspendCancellableCoroutine
import listview.ListRecyclerView
import loader.PageLoader
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.BCPageCommonHelper
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import oms.mmc.repository.dto.model.AdBlockModel
import header.CloseHeaderItem

/**
 * 壁塔页面
 *
 */
open class BaseBCPageViewModel : BaseFastViewModel() {

    /**
     * 页面配置
     */
    lateinit var config: BCPageConfig

    /**
     * item注册
     * @param activity 上下文
     * @param adapter  RecyclerView 的 Adapter
     */
    fun onItemRegister(activity: FragmentActivity, adapter: RAdapter) {
        // item 注册
        BCPageCommonHelper.registerViewBinders(activity, adapter, config, ::moreViewDelegate, ::moreClassLinker)
    }

    /**
     * 加载 Item 数据
     * @param recyclerView  RecyclerView
     * @param page          页码
     */
    override fun onLoadData(recyclerView: ListRecyclerView, page: Int) {
        // The two loads run one after the other in this block, so the privacy request starts only
        // after the ad-block list has arrived.
        doUILaunch {
            // 壁塔数据
            val bcList: List<Any> = getBCData()
            // When privacy data is not wanted, no privacy request is made at all, and the ad
            // blocks are shown as they are.
            if (!config.privacyNeeded.invoke()) {
                submitList(bcList, Int.MAX_VALUE)
                return@doUILaunch
            }

            // 获取隐私类数据
            val privacyList: List<Any> = getPrivacyLikeData()
            // An empty privacy result falls through to the last submitList, so the page still
            // shows the ad blocks alone.
            if (privacyList.isNotEmpty()) {
                // The ad blocks are copied into a new mutable list, so the insert below never
                // changes the list that getBCData returned.
                val list = ArrayList<Any>()
                list.addAll(bcList)
                // 插入位置
                val pos = if (config.privacyIndexProvider.invoke() > list.size) list.size
                else config.privacyIndexProvider.invoke()
                // The index is clamped to the list end because ArrayList.add throws past size; for
                // example, index 5 with 3 blocks inserts at 3. Only the first privacy item is
                // inserted, as a single entry, and only when it is there.
                privacyList.getOrNull(0)?.let { list.add(pos, it) }
                submitList(list, Int.MAX_VALUE)
                return@doUILaunch
            }

            submitList(bcList, Int.MAX_VALUE)
        }
    }

    /**
     * 获取壁塔类数据
     */
    open suspend fun getBCData(): List<Any> = suspendCancellableCoroutine { continuation ->
        val config = config
        // Each resume checks isActive, which skips a coroutine that is already cancelled or
        // resumed, because resuming twice throws.
        PageLoader.loadAdData(
            BCPageConfig.privacyAgreed,
            config.pageTag,
            config.titleProvider?.invoke(),
            config.loadingEnabled,
            config.cacheMode
        ) {
            if (it != null) {
                val list = ArrayList<Any>()
                // Disabled blocks are dropped. The close header goes only before the block at
                // original index 0, and only when that block has layoutType 3 and the page is
                // closeable. For example, [type 3, type 1] becomes [CloseHeaderItem, block,
                // block]. If block 0 is disabled, no header is added.
                it.data.forEachIndexed { adModelIndex, data ->
                    // 过滤不显示的类型
                    if (data.isEnableType) {
                        // 类型为 3 的第一项前添加一个占位符
                        if (data.layoutType == 3 && adModelIndex == 0 && config.isCloseable) {
                            list.add(CloseHeaderItem())
                        }
                        list.add(data)
                    }
                }
                if (continuation.isActive) continuation.resume(list)
            } else {
                if (continuation.isActive) continuation.resume(emptyList())
            }
        }
    }

    /**
     * 获取隐私类数据
     */
    open suspend fun getPrivacyLikeData(): List<Any> = suspendCancellableCoroutine { continuation ->
        val config = config
        PageLoader.loadPrivacyLikeData(
            BCPageConfig.privacyAgreed,
            config.pageHeight,
            config.placeId
        ) {
            if (it != null) {
                val list = ArrayList<Any>()
                // Unlike the ad blocks, every privacy item is kept as is, with no filtering.
                it.data.forEachIndexed { _, data ->
                    list.add(data)
                }
                if (continuation.isActive) continuation.resume(list)
            } else {
                if (continuation.isActive) continuation.resume(emptyList())
            }
        }
    }

    /**
     * 多出来的视图
     */
    open fun moreViewDelegate(activity: FragmentActivity, viewBinders: List<ItemViewDelegate<AdBlockModel, *>>) {}

    /**
     * 多出来的对应关系列表连接器
     */
    open fun moreClassLinker(item: AdBlockModel): KClass<out ItemViewDelegate<AdBlockModel, *>> = AdBlockViewBinder::class
}
