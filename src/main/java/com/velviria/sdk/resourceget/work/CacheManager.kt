/*
 * Lazily creates one synchronized CacheManager that records a resource's cache path, marks the
 * resource downloaded and saves it to disk, unless both of those are already set.
 */
package com.velviria.sdk.resourceget.work

import android.text.TextUtils
import com.velviria.sdk.resourceget.bean.ResourceBean
import resourcecache.ResourceCache
import kotlin.LazyThreadSafetyMode

class CacheManager private constructor() {

    private val diskCache = ResourceCache()

    /**
     * 硬盘缓存后更新资源路径
     */
    fun cacheResource(resourceBean: ResourceBean, cachePath: String) {
        // Both conditions must hold to skip, so a bean marked downloaded but lacking a cache path
        // is still updated and saved.
        if (resourceBean.isDownloadSuccess && !TextUtils.isEmpty(resourceBean.cachePath)) {
            //已经有缓存路径，更新不重复
            return
        }
        resourceBean.cachePath = cachePath
        resourceBean.isDownloadSuccess = true
        diskCache.saveResource(resourceBean)
    }

    companion object {
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CacheManager()
        }

        fun getLazyInstance(): CacheManager {
            return instance
        }
    }
}
