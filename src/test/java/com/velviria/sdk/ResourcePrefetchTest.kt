/*
 * Prefetches one file through ResourceGetManager, then checks that ResourceCache records it as
 * downloaded with a cachePath whose file holds the served text.
 */
package com.velviria.sdk

import android.os.Looper
import com.velviria.sdk.resourceget.ResourceGetManager
import oms.mmc.fast.base.startup.ContextInitializer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resourcecache.ResourceCache
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ResourcePrefetchTest {

    @Test
    fun downloadServiceFetchesAListedFileAndRecordsItsPath() {
        ContextInitializer().create(RuntimeEnvironment.getApplication())
        val base = StandInServer.start() + "/resource/file/"
        ResourceGetManager.instance.value.prefetch(RuntimeEnvironment.getApplication(), listOf(base + "notes.txt"))
        // Polls up to 100 times, 100 ms apart, because the download runs off the main thread and
        // is recorded later.
        for (i in 1..100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ResourceCache().loadResources().any { it.isDownloadSuccess }) break
            Thread.sleep(100)
        }
        // Keyed by resourceUrl, so the record is found by the exact URL that was prefetched.
        val saved = ResourceCache().loadResources().associateBy { it.resourceUrl }
        assertEquals("养生时辰 · 万年历\n", File(saved[base + "notes.txt"]!!.cachePath!!).readText())
    }
}
