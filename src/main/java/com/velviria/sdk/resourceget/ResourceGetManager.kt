/*
 * Queues resource URLs for background download and records where finished files are cached.
 * prefetch reads the URLs already held by ResourceListManager, passes each new one to
 * ResourceCache as a ResourceBean, then starts WorkManager if needed and enqueues DownloadService.
 * updateCachePath hands a bean and its path to CacheManager. Both managers are reached through
 * lazy instances in the companion object.
 */
package com.velviria.sdk.resourceget

import android.content.Context
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.velviria.sdk.resourceget.bean.ResourceBean
import com.velviria.sdk.resourceget.work.CacheManager
import com.velviria.sdk.resourceget.work.DownloadService
import com.velviria.sdk.resourceget.work.ResourceListManager
import resourcecache.ResourceCache

class ResourceGetManager {

    /**
     * Adds the URLs not listed yet to the resource list and has DownloadService fetch what is not
     * cached, in the background.
     */
    fun prefetch(context: Context, urls: List<String>) {
        val listed = getResourceListManager().getResources().map { it.resourceUrl }
        // The listed URLs are read once, before saving, so a new URL given twice, as in urls [a,
        // b, b] with a listed, is saved twice.
        urls.filter { it !in listed }.forEach { ResourceCache().saveResource(ResourceBean(it)) }
        // Without WorkManager's start-up initializer in the manifest, it is set up here.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().setDefaultProcessName(context.packageName).build())
        // REPLACE cancels any pending or running "resource_get" work, so repeated prefetch calls
        // restart one download pass instead of stacking several.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "resource_get", ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.from(DownloadService::class.java)
        )
    }

    fun updateCachePath(resourceBean: ResourceBean, cachePath: String) {
        getCacheManager().cacheResource(resourceBean, cachePath)
    }

    companion object {

        /**
         * Callers read instance.value; SYNCHRONIZED mode builds exactly one manager even under
         * concurrent first access.
         */
        val instance: Lazy<ResourceGetManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ResourceGetManager() }

        fun getCacheManager(): CacheManager {
            return CacheManager.getLazyInstance()
        }

        fun getResourceListManager(): ResourceListManager {
            return ResourceListManager.getLazyInstance()
        }
    }

}
