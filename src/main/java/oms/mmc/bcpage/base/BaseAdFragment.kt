/*
 * This is the Fragment version of the ad-slot base. Each read of bcPageConfig assembles a config
 * from getPageId, pageKey, adFilter, the privacy hooks and keyProvider. AdPageHelper creates the
 * loader, which sends clicks through openAction.
 */
package oms.mmc.bcpage.base

import android.app.Activity
import com.lzy.okgo.cache.CacheMode
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.AdPageHelper
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.repository.dto.model.AdContentModel

/**
 * 广告位页面 Fragment 基类
 */
abstract class BaseAdFragment : BaseBCPageFragment() {
    abstract fun getPageId(): String
    open val pageKey: String
        get() = "ad_page|广告后台"
    open val adFilter: ((AdBlockModel, Int, AdContentModel) -> Boolean)?
        get() = null

    /**
     * 获取隐私数据索引
     */
    open fun getPrivacyDataIndex(): Int = 0

    /**
     * 是否需要隐私数据
     */
    open fun isNeedPrivacyData(): Boolean = false

    override val bcPageConfig: BCPageConfig
        get() = BCPageConfig().apply {
            pageTag = getPageId()
            loadingEnabled = !BCPageConfig.privacyAgreed
            // These are wrapped in lambdas, so the privacy answers are fetched when the config
            // asks and subclass overrides take effect.
            privacyNeeded = { isNeedPrivacyData() }
            privacyIndexProvider = { getPrivacyDataIndex() }
            cacheMode = CacheMode.REQUEST_FAILED_READ_CACHE
            titleProvider = keyProvider
            // The Fragment's host activity is read at the moment the config is built. openAction
            // is bound, so overrides of it apply.
            dataLoader = AdPageHelper.createDataLoader(activity, pageKey, adFilter, ::openAction)
        }
    
    /**
     * 广告点击处理
     */
    open fun openAction(activity: Activity, adClickModel: AdClickModel) {
        // Nothing happens when no global click listener is set.
        BCPageConfig.adClickListener?.invoke(activity, adClickModel)
    }

    /**
     * key提供者
     */
    open val keyProvider: (() -> String?)?
        get() = BCPageConfig.pageIdProvider
}
