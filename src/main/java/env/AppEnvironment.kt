/*
 * Reads the debuggable flag from the info of the application that AppInitializer returns.
 */
package env

import android.content.pm.ApplicationInfo
import yg.AppInitializer

/** Whether this is a debuggable build. */
object AppEnvironment {

    fun isDebug(): Boolean = AppInitializer.getApplication().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
