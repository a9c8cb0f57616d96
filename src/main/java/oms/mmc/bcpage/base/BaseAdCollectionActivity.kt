/*
 * This is the collection-page version of the ad-slot base. The bcPageConfig getter builds a config
 * from the page ID, key, filter and title key. AdPageHelper's data loader is wired to openAction,
 * which forwards clicks to the global listener.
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
abstract class BaseAdCollectionActivity : BaseBCPageCollectionActivity() {
    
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
     * Because this is a getter, every read builds a fresh BCPageConfig and a new data loader, and
     * privacyAgreed is read again each time.
     */
    override val bcPageConfig: BCPageConfig
        get() = BCPageConfig().apply {
            pageTag = getPageId()
            loadingEnabled = !BCPageConfig.privacyAgreed
            privacyNeeded = { false } // 广告位页面不需要隐私数据
            // The network is tried first, and cached data is read only when the request fails.
            cacheMode = CacheMode.REQUEST_FAILED_READ_CACHE
            titleProvider = keyProvider
            dataLoader = AdPageHelper.createDataLoader(
                activity = this@BaseAdCollectionActivity,
                pageKey = this@BaseAdCollectionActivity.pageKey,
                adFilter = this@BaseAdCollectionActivity.adFilter,
                openAction = ::openAction,
            )
        }
    
    /**
     * 广告点击处理
     */
    open fun openAction(activity: Activity, adClickModel: AdClickModel) {
        // This is a no-op when BCPageConfig.adClickListener is null.
        BCPageConfig.adClickListener?.invoke(activity, adClickModel)
    }

    /**
     * key提供者
     */
    open val keyProvider: (() -> String?)?
        get() = BCPageConfig.pageIdProvider
}
