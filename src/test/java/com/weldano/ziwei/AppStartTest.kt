/*
 * Checks under Robolectric that the app's Application finishes its start-up and that MainActivity
 * then reaches RESUMED.
 */
package com.weldano.ziwei

import androidx.lifecycle.Lifecycle
import org.robolectric.RuntimeEnvironment
import basehelper.CrashReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsAndLauncherResumes() {
        // The cast fails the test if the manifest's Application is not WzZwApp.
        val app = RuntimeEnvironment.getApplication() as WzZwApp
        // initAll ran to its last step (the cache) and installed crash reporting on the way
        assertNotNull(app.cache)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashReporter)
        // use closes the controller when the block ends.
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            assertEquals(Lifecycle.State.RESUMED, it.get().lifecycle.currentState)
        }
    }
}
