/*
 * Holds one shared client configuration and builds OkGo GET requests from it. init or setKeys
 * stores the key. get copies the common headers, adds the key as the access-key header and
 * attaches the common parameters. The getters return the live shared objects, so whatever callers
 * put into them applies to every later request.
 */
package net

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.GetRequest

/**
 * The API gateway's client (on OkGo): the app's key goes out with each request, with the common
 * headers and parameters set on it.
 */
class RequestClient private constructor() {

    private var appKey = ""
    private var appSecret = ""
    private val commonHeaders = HttpHeaders()
    private val commonParams = HttpParams()

    fun init(key: String, secret: String) {
        appKey = key
        appSecret = secret
    }

    fun setKeys(key: String, secret: String) {
        init(key, secret)
    }

    fun getCommonHeaders(): HttpHeaders = commonHeaders

    fun getCommonParams(): HttpParams = commonParams

    companion object {
        private val instance = RequestClient()

        @JvmStatic
        fun getInstance(): RequestClient = instance

        @JvmStatic
        fun <T> get(url: String): GetRequest<T> {
            // A fresh HttpHeaders per request keeps the access-key header out of the shared
            // commonHeaders.
            val headers = HttpHeaders()
            headers.put(instance.commonHeaders)
            headers.put("access-key", instance.appKey)
            return OkGo.get<T>(url).headers(headers).params(instance.commonParams)
        }
    }
}
