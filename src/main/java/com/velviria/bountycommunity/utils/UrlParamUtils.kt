package com.velviria.bountycommunity.utils

import android.net.Uri

object UrlParamUtils {

    /** [url] with the query parameter [key]=[value] added (encoded), after any it has. */
    fun addParam(url: String, key: String, value: String?): String =
        Uri.parse(url).buildUpon().appendQueryParameter(key, value ?: "").build().toString()
}
