/*
 * Issues one HTTP HEAD via OkGo from a coroutine, turning every outcome into a Response instead of
 * letting it throw. The request receives optional params, headers, cache settings and a converter.
 * It then runs synchronously inside suspendCancellableCoroutine on Dispatchers.IO. The result or a
 * caught Throwable is wrapped in the returned Response.
 */
package oms.mmc.fast.ext

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.convert.Converter
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.HttpErrorUtil
import converter.JsonConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.model.Response
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

/**
 * The inline reified T allows the default JsonConverter to capture T's full generic type through
 * an anonymous TypeToken, keeping type arguments such as those of List<Foo>.
 */
suspend inline fun <reified T> headHttpModel(
        url: String,
        params: HttpParams? = null,
        header: HttpHeaders? = null,
        isUseCache: Boolean = false,
        cacheKey: String? = null,
        cacheTime: Long? = null,
        converter: Converter<T> = JsonConverter(object : TypeToken<T>() {}.type)): Response<T> = withContext(Dispatchers.IO) {
    val request = OkGo.head<T>(url)
    suspendCancellableCoroutine<Response<T>> { continuation ->
        params?.let {
            request.params(it)
        }
        header?.let {
            request.headers(it)
        }
        // Cache options take effect only if isUseCache is true, with IF_NONE_CACHE_REQUEST mode; a
        // missing cacheTime defaults to two hours, that is 7,200,000 ms.
        if (isUseCache) {
            request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            cacheKey?.let { request.cacheKey(it) }
            if (null != cacheTime)
                request.cacheTime(cacheTime)
            else
                request.cacheTime(TimeUnit.HOURS.toMillis(2))
        }
        request.converter(converter)
        try {
            // The httpResponse label gives the inner blocks access to the OkGo response. Success
            // keeps the body with no exception, and failure stores a null body and the exception.
            // Code -1 from the error info becomes 200 with msg "成功" only on success; on failure
            // code and msg are copied directly.
            val response = request.adapt().execute().run httpResponse@{
                if (this.isSuccessful) Response(this.body(), null).apply {
                    core = HttpErrorUtil.getErrorInfo(this@httpResponse).run {
                        if (!this@httpResponse.isSuccessful){
                            this@apply.msg = this.msg
                            this.code
                        }else{
                            this@apply.msg = if (this.code == -1 ) "成功" else this.msg
                            if (this.code == -1 ) 200 else this.code
                        }
                    }
                } else Response<T>(null, this.exception).apply {
                    core = HttpErrorUtil.getErrorInfo(this@httpResponse).run {
                        if (!this@httpResponse.isSuccessful){
                            this@apply.msg = this.msg
                            this.code
                        }else{
                            this@apply.msg = if (this.code == -1 ) "成功" else this.msg
                            if (this.code == -1 ) 200 else this.code
                        }
                    }
                }
            }
            if (continuation.isActive) continuation.resume(response)
        } catch (e: Throwable) {
            e.printStackTrace()
            val response = Response<T>(null, e)
            if (continuation.isActive) continuation.resume(response)
        }
    }
}
