/*
 * Runs as a WorkManager Worker that downloads resources in the background. doWork loads the
 * resource list, groups it by resourceType, fetches IMAGE entries through Glide as files and
 * fetches FILE entries through FileResourceDownloader. Each resulting local path is handed to
 * ResourceGetManager to record. Any exception thrown while building or dispatching the downloads
 * makes the work fail; otherwise it reports success, and stopping the worker clears the current
 * download job.
 */
package com.velviria.sdk.resourceget.work

import android.content.Context
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velviria.sdk.resourceget.ResourceGetManager
import com.velviria.sdk.resourceget.bean.ResourceBean
import com.velviria.sdk.resourceget.constant.ResourceType
import filedownload.FileFilterCls
import resourcecache.FileResourceDownloader
import java.io.File

class DownloadService(private val context: Context, workerParameters: WorkerParameters) :
    Worker(
        context,
        workerParameters
    ) {




    override fun doWork(): Result {
        try {
            //按资源类型分组
            val resources = ResourceGetManager.getResourceListManager().getResources()
            val resourceMap = mutableMapOf<ResourceType?, MutableList<ResourceBean>>()
            resources.forEach {
                val resourceType = it.resourceType
                // The map keys are nullable, so resources with no type collect under null; only
                // the IMAGE and FILE lists are read below, so other types are never downloaded.
                resourceMap.getOrPut(resourceType) { mutableListOf() }.add(it)
            }

            val imageList = resourceMap[ResourceType.IMAGE]
            downloadImages(imageList)

            val fileList = resourceMap[ResourceType.FILE]
            downloadFiles(fileList)
        } catch (e: Exception) {
            // Only exceptions raised on this thread count, because Glide load failures arrive in
            // onLoadFailed and do not change the Result.
            return Result.failure()
        }
        return Result.success()
    }

    private fun downloadImages(imageList: MutableList<ResourceBean>?) {
        // Skips resources that are already marked downloaded and have a cache path, the same pair
        // of conditions that CacheManager.cacheResource checks.
        imageList?.forEach { resourceBean ->
            if (!resourceBean.isDownloadSuccess
                || TextUtils.isEmpty(resourceBean.cachePath)
            ) {
                Glide.with(context)
                    .asFile()
                    .load(resourceBean.resourceUrl)
                    .listener(object : RequestListener<File> {
                        override fun onResourceReady(
                            resource: File,
                            model: Any,
                            target: Target<File>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            resource.absolutePath.let {
                                saveToCache(resourceBean, it)
                            }
                            // Returning false lets Glide finish its normal handling of the result
                            // after the path is saved.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<File>,
                            isFirstResource: Boolean
                        ): Boolean {
                            e?.printStackTrace()
                            return false
                        }
                    })
                    .submit()
            }
        }
    }

    private fun downloadFiles(fileList: MutableList<ResourceBean>?) {
        fileList?.let {
            for (resourceBean in it) {
                // Passes the worker class's simple name along with each resource; the callback
                // saves the path only when a non-null file with a path arrives.
                FileResourceDownloader.fileDownloadWithCache(
                    DownloadService::class.java.simpleName,
                    resourceBean
                ) { file ->
                    file?.absolutePath?.let {
                        saveToCache(resourceBean, it)
                    }
                }
            }
        }
        FileFilterCls.get().clearJobList()
    }

    /**
     * 硬盘缓存后更新资源路径
     */
    private fun saveToCache(resourceBean: ResourceBean, cachePath: String) {
        ResourceGetManager.instance.value.updateCachePath(resourceBean, cachePath)
    }

    override fun onStopped() {
        FileFilterCls.get().clearCurrentDownLoadJob()
        super.onStopped()
    }
}
