/*
 * Sets up a MultiTypeAdapter for ad pages and forwards ad data loading. registerViewBinders
 * registers the more-block and close-header binders, then binds AdBlockModel to seven built-in
 * binders plus any the caller's moreViewDelegate appends, and picks one per item from its
 * layoutType. Unknown layout types go to moreClassLinker, which by default returns
 * AdBlockViewBinder. loadAdData passes every argument unchanged to PageLoader.
 */
package oms.mmc.bcpage.util

import androidx.fragment.app.FragmentActivity
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import com.lzy.okgo.cache.CacheMode
import kotlin.reflect.KClass
import loader.PageLoader
import header.CloseHeaderItem
import model.MoreBlockModel
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder1
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder2
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder4
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder5
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder6
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder7
import oms.mmc.bcpage.viewbinder.CloseHeaderViewBinder
import oms.mmc.bcpage.viewbinder.MoreBlockViewBinder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdDataModel

/**
 * 提供一些通用方法
 *
 */
object BCPageCommonHelper {

    /**
     * 通用viewbinding注册
     */
    @JvmStatic
    fun registerViewBinders(
        activity: FragmentActivity,
        adapter: MultiTypeAdapter,
        config: BCPageConfig,
        moreViewDelegate: ((FragmentActivity, List<ItemViewDelegate<AdBlockModel, *>>) -> Unit)? =
            this::internalMoreViewDelegate,
        moreClassLinker: ((AdBlockModel) -> KClass<out ItemViewDelegate<AdBlockModel, *>>)? =
            this::internalMoreClassLinker
    ) {
        // add the more block
        adapter.register(MoreBlockModel::class.java, MoreBlockViewBinder())
        adapter.register(CloseHeaderItem::class.java, CloseHeaderViewBinder())

        // One-to-many registration: every binder from createViewBinders is registered for
        // AdBlockModel, and the linker below must return the class of one of them.
        adapter.register(AdBlockModel::class.java)
            .to(
                *createViewBinders(activity, config, moreViewDelegate)
            )
            .withKotlinClassLinker { _, adBlockModel ->
                when (adBlockModel.layoutType) {
                    0 -> AdBlockViewBinder::class
                    1 -> AdBlockViewBinder1::class
                    2 -> AdBlockViewBinder2::class
                    // Numbers and binder names differ from here on: layoutType 3 picks
                    // AdBlockViewBinder4, 4 picks AdBlockViewBinder5, and 5 picks
                    // AdBlockViewBinder6.
                    3 -> AdBlockViewBinder4::class
                    4 -> AdBlockViewBinder5::class
                    5 -> AdBlockViewBinder6::class
                    // There is no case for 6, so layoutType 6, like any other unlisted value,
                    // falls to moreClassLinker; a null moreClassLinker makes !! throw at that
                    // point.
                    7 -> AdBlockViewBinder7::class
                    else -> moreClassLinker!!(adBlockModel)
                }
            }
    }

    /**
     * 默认不添加额外的ViewBinder
     */
    private fun internalMoreViewDelegate(
        context: FragmentActivity,
        templates: List<ItemViewDelegate<AdBlockModel, *>>
    ) {
    }

    /**
     * 默认使用AdBlockViewBinder
     */
    private fun internalMoreClassLinker(model: AdBlockModel): KClass<out ItemViewDelegate<AdBlockModel, *>> {
        return AdBlockViewBinder::class
    }

    /**
     * Defaults match BCPageConfig's loadingEnabled and cacheMode defaults, but placeId defaults to
     * null rather than the config's value.
     */
    @JvmStatic
    fun loadAdData(
        shouldShowLoading: Boolean,
        pageId: String,
        title: String?,
        loadingEnabled: Boolean = false,
        cacheMode: CacheMode = CacheMode.IF_NONE_CACHE_REQUEST,
        placeId: String? = null,
        callback: (AdDataModel?) -> Unit
    ) {
        PageLoader.loadAdData(
            shouldShowLoading,
            pageId,
            title,
            loadingEnabled,
            cacheMode,
            placeId,
            callback
        )
    }

    private fun createViewBinders(
        context: FragmentActivity,
        config: BCPageConfig,
        delegate: ((FragmentActivity, List<ItemViewDelegate<AdBlockModel, *>>) -> Unit)?
    ): Array<ItemViewDelegate<AdBlockModel, *>> {
        // Kept mutable so the delegate below can append extra binders before the array is built.
        val cms: MutableList<ItemViewDelegate<AdBlockModel, *>> = mutableListOf()

        // AdBlockViewBinder
        cms.add(AdBlockViewBinder(context, config))

        cms.add(AdBlockViewBinder1(context, config))

        cms.add(AdBlockViewBinder2(context, config))

        cms.add(AdBlockViewBinder4(context, config))

        cms.add(AdBlockViewBinder5(context, config))

        cms.add(AdBlockViewBinder6(context, config))

        cms.add(AdBlockViewBinder7(context, config))

        // Runs after the seven built-ins are added, so they always lead the array; a null delegate
        // makes !! throw NullPointerException, and the default delegate adds nothing.
        delegate!!(context, cms)
        return cms.toTypedArray()
    }
}
