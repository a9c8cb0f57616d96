/*
 * Keeps one shared instance. Its init runs AppInitializer's activity-creation step for the given
 * activity and calls onDone as soon as that call returns.
 */
package startup

import android.app.Activity
import yg.AppInitializer

/** Start-up work of the main screen, then [onDone]. */
class MainInitializer private constructor() {

    fun init(activity: Activity, onDone: () -> Unit) {
        AppInitializer.onActivityCreate(activity)
        onDone()
    }

    companion object {
        private val instance = MainInitializer()

        fun getInstance(): MainInitializer = instance
    }
}
