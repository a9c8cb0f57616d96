/*
 * Serializable description of one resource, holding its URL, type, priority, cache path and
 * download flag. The one-argument constructor infers the type from the URL.
 */
package com.velviria.sdk.resourceget.bean

import com.velviria.sdk.resourceget.constant.ResourceType
import java.io.Serializable
import java.util.Locale

data class ResourceBean(val resourceUrl: String?,
                        var resourceType: ResourceType?,
                        var priority: Int = 0,
                        var cachePath: String? = null,
                        var isDownloadSuccess: Boolean = false) : Serializable {

    constructor(resourceUrl: String?) : this(resourceUrl, null, 0, null, false) {
        // A null URL leaves resourceType null rather than FILE.
        if (resourceUrl == null) {
            return
        }

        val lowerCase = resourceUrl.lowercase(Locale.getDefault())

        when {

            // Matching is by substring anywhere in the lowercased URL, so "a.PNG?v=1" and
            // "a.jpg/page" both become IMAGE; anything else, including a URL with no extension,
            // becomes FILE.
            lowerCase.contains(".jpg") ||
                    lowerCase.contains(".png") ||
                    lowerCase.contains(".jpeg") ||
                    lowerCase.contains(".gif") ||
                    lowerCase.contains(".webp") ->
                resourceType = ResourceType.IMAGE

            else -> resourceType = ResourceType.FILE
        }

    }

}
