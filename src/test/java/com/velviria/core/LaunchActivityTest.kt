/*
 * Opens LaunchActivity with an image served from StandInServer's base URL, action 2 naming
 * LaunchActivity itself as its target, and a show time. It then checks the image, back-key
 * blocking, the tap action, automatic closing and the ResourceCache record. NATIVE graphics mode
 * is needed so the downloaded PNG decodes to a bitmap with its real width.
 */
package com.velviria.core

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.KeyEvent
import com.velviria.core.share.ui.LaunchActivity
import launchmanager.LaunchManager
import oms.mmc.fast.base.startup.ContextInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import resourcecache.ResourceCache
import standin.StandInServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchActivityTest {

    /**
     * ContextInitializer runs before the activity is built. StandInServer.start() supplies the
     * base URL for img_url.
     */
    private fun launch(showTime: Int) = ContextInitializer().create(RuntimeEnvironment.getApplication()).let { Robolectric.buildActivity(LaunchActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), LaunchActivity::class.java)
            .putExtra("img_url", StandInServer.start() + "/resource/file/launch.png")
            .putExtra("action", 2).putExtra("actioncontent", LaunchActivity::class.java.name)
            .putExtra("show_time", showTime)).setup() }

    @Test
    fun showsTheImageBlocksBackAndATapRunsTheAction() = launch(5).use {
        val activity = it.get()
        // The served launch image is 36 px wide.
        assertEquals(36, (activity.launchImage.drawable as BitmapDrawable).bitmap.width)
        // A full back press, down then up, does not finish the screen.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(activity.isFinishing)
        activity.launchImage.performClick()
        // A tap finishes the screen, marks LaunchManager finished and starts the action's target
        // activity.
        assertTrue(activity.isFinishing && LaunchManager.getInstance().isFinished)
        assertEquals(LaunchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The prefetch worker keeps the image and records where, for the next launch.
        for (i in 1..100) {
            // Polls up to 100 times, 100 ms apart, because the download completes off the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle()
            if (ResourceCache().loadResources().any { r -> r.isDownloadSuccess }) break
            Thread.sleep(100)
        }
        // single() also requires that exactly one resource has been recorded.
        assertTrue(File(ResourceCache().loadResources().single().cachePath!!).length() > 0)
    }

    @Test
    fun closesAfterShowTime() = launch(2).use {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertFalse(it.get().isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(it.get().isFinishing)
    }
}
