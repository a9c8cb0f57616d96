/*
 * Covers two notification-click paths. NotifyManagerIntentService, given action "2" and an
 * activity class name, opens that activity. The relay activity reads a JSON body whose action "1"
 * carries a URL, opens that URL with channel=official added, and closes.
 */
package com.velviria.push

import android.content.Intent
import com.velviria.core.share.ui.LaunchActivity
import com.velviria.push.core.notify.NotifyManagerIntentService
import com.velviria.push.core.notify.UmengNotifyFromSystemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotifyClickTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun serviceOpensTheScreenThePushNamesInANewTask() {
        val click = Intent(app, NotifyManagerIntentService::class.java)
            .putExtra("action", "2").putExtra("actioncontent", LaunchActivity::class.java.name)
        // startCommand delivers the click intent through onStartCommand, with flags 0 and start id
        // 1.
        Robolectric.buildService(NotifyManagerIntentService::class.java, click).create().startCommand(0, 1)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(LaunchActivity::class.java.name, opened.component!!.className)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as a service.
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun umengRelayOpensTheWebPageWithTheChannelAndCloses() {
        val body = """{"extra":{"action":"1","actioncontent":"https://h5.example/fortune"}}"""
        Robolectric.buildActivity(UmengNotifyFromSystemActivity::class.java, Intent().putExtra("body", body)).setup().use {
            // The URL had no query, so the channel is added after "?".
            assertEquals("https://h5.example/fortune?channel=official", shadowOf(app).nextStartedActivity.data.toString())
            assertTrue(it.get().isFinishing)
        }
    }
}
