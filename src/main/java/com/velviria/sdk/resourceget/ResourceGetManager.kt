package com.velviria.sdk.resourceget

import com.velviria.sdk.resourceget.work.CacheManager
import com.velviria.sdk.resourceget.work.ResourceListManager

class ResourceGetManager {

    companion object {

        /**
         * Callers read .value; SYNCHRONIZED gives one instance even across threads.
         */
        val instance: Lazy<ResourceGetManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ResourceGetManager() }

        /**
         * These go straight to each manager's own lazy instance, not through instance.
         */
        fun getCacheManager(): CacheManager {
            return CacheManager.getLazyInstance()
        }

        fun getResourceListManager(): ResourceListManager {
            return ResourceListManager.getLazyInstance()
        }
    }

}
