/*
 * Provides one lazily created, synchronized ResourceListManager whose getResources returns the
 * list loaded from its own ResourceCache instance.
 */
package com.velviria.sdk.resourceget.work

import com.velviria.sdk.resourceget.bean.ResourceBean
import resourcecache.ResourceCache
import kotlin.LazyThreadSafetyMode

/**
 * 资源列表管理
 */
class ResourceListManager private constructor() {

    companion object {
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ResourceListManager()
        }

        fun getLazyInstance(): ResourceListManager {
            return instance
        }
    }

    private val resourceStore = ResourceCache()


    /**
     * Returns the loaded list as it is, making no copy in this method.
     */
    fun getResources(): MutableList<ResourceBean> {
        return resourceStore.loadResources()
    }

}
