/*
 * Checks the time-tick chain. At startup UITWatchService has been started. A clock tick starts
 * UITService, a screen-on within 100 ms of the tick starts nothing, and one after a real 100 ms
 * wait starts it again. Running UITService's onHandleIntent then broadcasts the update-in-times
 * action.
 */
package com.velviria.core

import android.content.Intent
import android.os.Looper
import com.velviria.core.uit.service.UITService
import com.velviria.core.uit.service.UITWatchService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UitPulseTest {

    @Test
    fun clockTicksStartTheUpdateAtMostEvery100msAndItIsBroadcast() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val looper = shadowOf(Looper.getMainLooper())
        // the app started the watch service and registered the receiver
        assertEquals(UITWatchService::class.java.name, app.nextStartedService.component!!.className)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        // Idling lets the registered receiver handle the broadcast.
        looper.idle()
        val update = app.nextStartedService
        assertEquals(UITService::class.java.name, update.component!!.className)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        looper.idle()
        // Too soon after the tick, so no second start.
        assertNull(app.nextStartedService)
        // Real time has to pass here, not looper time, for the next trigger to be allowed.
        Thread.sleep(100)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        looper.idle()
        assertEquals(UITService::class.java.name, app.nextStartedService.component!!.className)

        // Runs the service's work directly with the same intent that started it.
        Robolectric.buildService(UITService::class.java, update).create().get().onHandleIntent(update)
        assertTrue(app.broadcastIntents.any { it.action == "com.velviria.action.ACTION_UPDATE_IN_TIMES" })
    }
}
