/*
 * Builds GET requests on baseUrl with OkGo, applies the given cache mode and parses the whole body
 * with Gson into the requested type. All three loaders end in the shared get.
 */
package loader

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import oms.mmc.repository.dto.model.AdDataModel
import oms.mmc.repository.dto.model.BCModel

/**
 * Reads the ad back office: the blocks of a page, of an ad place, and the pop-ups of a place.
 * Each callback gets null when the request fails. The page's own list shows the loading.
 */
object PageLoader {
    /**
     * This is a getter, so the base is read from the system property on each request, not once.
     */
    private val baseUrl: String
        get() = System.getProperty("standin.url", "https://api.example")

    fun loadAdData(
        privacyAgreed: Boolean,
        pageId: String,
        title: String?,
        loadingEnabled: Boolean,
        cacheMode: CacheMode,
        placeId: String? = null,
        callback: (AdDataModel?) -> Unit
    ) {
        val params = mutableMapOf("page_id" to pageId)
        // place_id is sent only when it is given; page_id always is.
        placeId?.let { params["place_id"] = it }
        get("/ad/page", params, cacheMode, AdDataModel::class.java, callback)
    }

    /**
     * REQUEST_FAILED_READ_CACHE tries the network first and, when that fails, answers from the
     * cache if one is stored.
     */
    fun loadPrivacyLikeData(privacyAgreed: Boolean, pageHeight: Int, placeId: String, callback: (AdDataModel?) -> Unit) {
        get("/ad/place", mapOf("place_id" to placeId, "page_height" to pageHeight.toString()),
            CacheMode.REQUEST_FAILED_READ_CACHE, AdDataModel::class.java, callback)
    }

    fun loadDialogData(placeId: String, cacheMode: CacheMode, callback: (BCModel?) -> Unit) {
        get("/ad/dialog", mapOf("place_id" to placeId), cacheMode, BCModel::class.java, callback)
    }

    private fun <T> get(path: String, params: Map<String, String>, cacheMode: CacheMode, type: Class<T>, callback: (T?) -> Unit) {
        val httpParams = HttpParams()
        params.forEach { (k, v) -> httpParams.put(k, v) }
        OkGo.get<T>(baseUrl + path).params(httpParams).cacheMode(cacheMode).execute(object : AbsCallback<T>() {
            // Runs on OkGo's worker thread; the body is read whole into a String before Gson maps
            // it onto type.
            override fun convertResponse(response: okhttp3.Response): T =
                Gson().fromJson(response.body!!.string(), type)

            override fun onSuccess(response: Response<T>) = callback(response.body())

            // onSuccess and onCacheSuccess both reach callback, so a cache mode that answers from
            // cache and then from the network calls it twice.
            override fun onCacheSuccess(response: Response<T>) = callback(response.body())

            override fun onError(response: Response<T>) = callback(null)
        })
    }
}
