/*
 * Keeps a list of ResourceBean objects as a single JSON array, stored under "resources" in the
 * "resource_cache" preferences. saveResource reads the whole list, drops any entry with the same
 * resourceUrl, appends the new bean and writes the list back. Saving only through it leaves at
 * most one entry per URL.
 */
package resourcecache

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velviria.sdk.resourceget.bean.ResourceBean
import oms.mmc.fast.base.startup.ContextInitializer

/**
 * The resource list with each resource's cache path, kept as JSON in the app's preferences.
 */
class ResourceCache {

    private val prefs get() = ContextInitializer.application.getSharedPreferences("resource_cache", 0)

    fun loadResources(): MutableList<ResourceBean> {
        // When no list has been saved yet, this returns an empty mutable list, so saveResource can
        // still add to it.
        val json = prefs.getString("resources", null) ?: return mutableListOf()
        return Gson().fromJson(json, object : TypeToken<MutableList<ResourceBean>>() {}.type)
    }

    /** Adds the resource, or replaces the one with its URL. */
    fun saveResource(resourceBean: ResourceBean) = synchronized(ResourceCache::class.java) {
        val resources = loadResources()
        resources.removeAll { it.resourceUrl == resourceBean.resourceUrl }
        resources.add(resourceBean)
        prefs.edit().putString("resources", Gson().toJson(resources)).apply()
    }
}
