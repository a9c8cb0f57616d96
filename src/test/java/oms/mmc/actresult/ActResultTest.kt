/*
 * Checks a launch-for-result helper on plain FragmentActivity instances: results reach the
 * callback, each activity's launcher is separate and leaves LauncherRegistry when the activity is
 * destroyed, and a take-video launcher hands back its Uri only on RESULT_OK. startUp runs the
 * androidx.startup chain, so ActivityProvider tracks the current activity.
 */
package oms.mmc.actresult

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentActivity
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import oms.mmc.activityprovider.startup.ActivityProviderInitializer
import oms.mmc.actresult.core.LauncherRegistry
import oms.mmc.actresult.core.launchForResult
import oms.mmc.actresult.launcher.LaunchTakeVideoAction
import oms.mmc.actresult.launcher.TakeVideoLauncher
import oms.mmc.fast.base.startup.ContextInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import provider.ActivityProvider

@RunWith(RobolectricTestRunner::class)
class ActResultTest {

    @Before
    fun startUp() {
        val app = RuntimeEnvironment.getApplication()
        // Setting up InitializationProvider under the app's authority runs the eager initializers
        // listed in the merged manifest.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.weldano.ziwei.androidx-startup")
        // ActivityProviderInitializer must be registered as eager, not lazy.
        assertTrue(AppInitializer.getInstance(app).isEagerlyInitialized(ActivityProviderInitializer::class.java))
        // androidx.startup keeps its results for the whole JVM: run the chain again for this test's Application
        ContextInitializer().create(app)
        ActivityProviderInitializer().create(app)
    }

    /**
     * Takes the latest activity started for a result off the queue and delivers the given result
     * as if it had finished.
     */
    private fun FragmentActivity.finishStarted(resultCode: Int, data: Intent?) {
        val started = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(started.intent, resultCode, data)
    }

    @Test
    fun screenStartedForResultHandsItBack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var got: Pair<Int, String?>? = null
        // The callback gets the result code and the returned Intent; here it keeps the k extra.
        activity.launchForResult(Intent("pick")) { code, data -> got = code to data?.getStringExtra("k") }
        activity.finishStarted(Activity.RESULT_OK, Intent().putExtra("k", "v"))
        assertEquals(Activity.RESULT_OK to "v", got)
    }

    @Test
    fun eachActivityGetsItsOwnLauncherAndCancelReachesIt() {
        val a = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val b = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // b, set up last, is the current activity, yet a's launch below must still go through a's
        // own launcher.
        assertSame(b, ActivityProvider.getInstance().currentActivity)
        val got = mutableListOf<String>()
        a.get().launchForResult(Intent("a")) { code, data -> got += "a$code$data" }
        b.launchForResult(Intent("b")) { code, _ -> got += "b$code" }
        // Only a gets a result, so b's callback never runs; a0null is code 0 (RESULT_CANCELED)
        // with null data.
        shadowOf(a.get()).receiveResult(Intent("a"), Activity.RESULT_CANCELED, null)
        assertEquals(listOf("a0null"), got)
        // a's launcher is keyed in LauncherRegistry by the activityResultApi extra on its intent.
        val key = a.get().intent.getStringExtra("activityResultApi")
        a.destroy()
        // Destroying a removes its entry, so launchers don't outlive their activity.
        assertFalse(LauncherRegistry.launchers().containsKey(key))
    }

    @Test
    fun takenVideoComesBackAsItsUriAndCancelGivesNothing() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        // Built between create and start, since AndroidX only allows result registration before an
        // activity is STARTED.
        val launcher = TakeVideoLauncher(controller.get())
        val activity = controller.start().resume().get()
        val uri = Uri.parse("content://videos/1")
        var got: Uri? = null
        LaunchTakeVideoAction(launcher, uri, ActivityResultCallback { got = it }).invoke()
        // peek leaves the started intent queued, so finishStarted can still take it.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(activity).peekNextStartedActivityForResult().intent.action)
        activity.finishStarted(Activity.RESULT_CANCELED, null)
        // A cancelled capture never sets got.
        assertNull(got)
        LaunchTakeVideoAction(launcher, uri, ActivityResultCallback { got = it }).invoke()
        activity.finishStarted(Activity.RESULT_OK, null)
        // RESULT_OK with no data still yields the Uri passed to the action, not anything from a
        // result Intent.
        assertEquals(uri, got)
    }
}
