/*
 * Returns the app's versionName from PackageManager, or an empty string when none is set.
 */
package util

import android.content.Context

object VersionInfo {
    fun versionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
