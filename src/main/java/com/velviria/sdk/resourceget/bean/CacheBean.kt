/*
 * Serializable record of a request URL, its cache path and download outcome.
 */
package com.velviria.sdk.resourceget.bean

import java.io.Serializable

data class CacheBean(val requestUrl: String, var cachePath: String?, var isDownloadSuccess: Boolean? = false) : Serializable
