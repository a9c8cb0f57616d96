/*
 * Waits up to about six seconds (300 checks, 20 ms apart), idling the main looper before each
 * check.
 */
package com.weldano.ziwei

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until [done], for the stand-in server's answers. */
fun await(what: String, done: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("no $what")
}
