/*
 * Signs request parameters in place and returns the same object, so the call can be chained.
 */
package com.talvavan.pay.http

import com.lzy.okgo.model.HttpParams
import y8.LoginHelper
import java.security.MessageDigest

object ParamsHelper {

    /**
     * Adds the time, the user's token when [withToken], and "sign": the MD5 of the sorted
     * key=value pairs joined with '&'.
     */
    @JvmStatic
    fun sign(params: HttpParams, withToken: Boolean): HttpParams {
        // Seconds, not milliseconds.
        params.put("timestamp", System.currentTimeMillis() / 1000)
        if (withToken) params.put("access_token", LoginHelper.getInstance().token)
        // Sorting by key makes the signed text independent of insertion order.
        val text = params.urlParamsMap.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        // Each digest byte becomes two lowercase hex digits, giving 32 characters.
        params.put("sign", MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) })
        return params
    }
}
