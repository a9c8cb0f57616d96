/*
 * Gives BaseBCPageActivity an ad-slot page setup. Subclasses supply the page ID and may override
 * the page key, ad filter, privacy hooks, title key and click handling. createPageConfig packs all
 * of these into a BCPageConfig whose data loader comes from AdPageHelper.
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
 * 广告位页面 Activity 基类
 */
abstract class BaseAdActivity : BaseBCPageActivity() {
    
    /**
     * 广告位页面ID，需要子类实现
     */
    abstract fun getPageId(): String
    
    /**
     * 获取页面的key
     */
    open val pageKey: String
        get() = "ad_page|广告后台"
    
    /**
     * 广告过滤器，默认不过滤
     */
    open val adFilter: ((AdBlockModel, Int, AdContentModel) -> Boolean)?
        get() = null

    /**
     * 获取隐私数据索引。
     */
    open fun getPrivacyDataIndex(): Int = 0

    /**
     * 是否需要隱私數據
     */
    open fun isNeedPrivacyData(): Boolean = false
    
    override fun createPageConfig(): BCPageConfig {
        return BCPageConfig().apply {
            pageTag = getPageId()
            // This is read once when the config is built, so loading is shown only while the
            // privacy agreement is not yet accepted.
            loadingEnabled = !BCPageConfig.privacyAgreed
            // The lambdas defer these calls, so subclass overrides are consulted whenever the
            // config asks, not only at build time.
            privacyNeeded = { isNeedPrivacyData() }
            privacyIndexProvider = { getPrivacyDataIndex() }
            // With this OkGo mode the network is requested first, and cached data is used only if
            // that request fails.
            cacheMode = CacheMode.REQUEST_FAILED_READ_CACHE
            titleProvider = keyProvider
            // ::openAction is a bound reference, so ad clicks reach any subclass override of
            // openAction.
            dataLoader = AdPageHelper.createDataLoader(
                activity = this@BaseAdActivity,
                pageKey = this@BaseAdActivity.pageKey,
                adFilter = this@BaseAdActivity.adFilter,
                openAction = ::openAction
            )
        }
    }
    
    /**
     * 广告点击处理
     */
    open fun openAction(activity: Activity, adClickModel: AdClickModel) {
        // Does nothing when no global click listener has been registered.
        BCPageConfig.adClickListener?.invoke(activity, adClickModel)
    }

    /**
     * key提供者
     */
    open val keyProvider: (() -> String?)?
        get() = BCPageConfig.pageIdProvider
}
