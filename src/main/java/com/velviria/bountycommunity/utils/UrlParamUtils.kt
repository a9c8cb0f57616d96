/*
 * Adds a query parameter with Uri's builder, which encodes the value and keeps the parameters
 * already there.
 */
package com.velviria.bountycommunity.utils

import android.net.Uri

object UrlParamUtils {
    /** Appends key=value to the url's query; a null value leaves the url as it is. */
    fun addParam(url: String, key: String, value: String?): String {
        if (value == null) return url
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString()
    }
}
