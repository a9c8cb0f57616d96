/*
 * Wraps a file callback: when a file arrives, its path is cached for resourceBean through
 * CacheManager, and the file, even null, is then passed to the wrapped callback.
 */
package com.velviria.sdk.resourceget.work

import com.velviria.sdk.resourceget.bean.ResourceBean
import java.io.File

class FileFromNetCallback(
    val callback: ((File?) -> Unit)?,
    val manager: CacheManager,
    val resourceBean: ResourceBean
) : (File?) -> Unit {

    override fun invoke(file: File?) {
        file?.absolutePath?.let {
            manager.cacheResource(resourceBean, it)
        }
        callback?.invoke(file)
    }
}
