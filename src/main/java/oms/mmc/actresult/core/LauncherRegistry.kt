/*
 * Keeps one StartActivityLauncher per attached activity in a process-wide map. attach builds a key
 * from the class name and identity hash, stores it in the activity's intent and registers the
 * launcher. detach reads the key back from the intent and removes the entry, so it finds the entry
 * only after attach has run for the same activity.
 */
package oms.mmc.actresult.core

import androidx.fragment.app.FragmentActivity
import oms.mmc.actresult.launcher.StartActivityLauncher

/**
 * 每个存活页面的结果启动器，键放在页面 intent 的 "activityResultApi" 里
 */
object LauncherRegistry {
    private val launchers = HashMap<String, Any?>()

    fun launchers(): Map<String, Any?> = launchers

    fun attach(activity: FragmentActivity) {
        // The identity hash tells apart two live instances of the same activity class.
        val key = activity.javaClass.name + "@" + System.identityHashCode(activity)
        activity.intent.putExtra("activityResultApi", key)
        launchers[key] = StartActivityLauncher(activity)
    }

    fun detach(activity: FragmentActivity) {
        launchers.remove(activity.intent.getStringExtra("activityResultApi"))
    }
}
