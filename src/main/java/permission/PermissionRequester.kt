/*
 * Collects a request code and permission names, then asks for them through ActivityCompat; the
 * answer comes back to the activity's permission result callback with that code. Without
 * addRequestCode the code stays 0.
 */
package permission

import android.app.Activity
import androidx.core.app.ActivityCompat

/** Asks the user for runtime permissions. */
class PermissionRequester private constructor(private val activity: Activity) {
    private var requestCode = 0
    private var permissions: Array<out String> = emptyArray()

    fun addRequestCode(code: Int) = apply { requestCode = code }

    /**
     * Replaces any names set before rather than adding to them.
     */
    fun permissions(vararg names: String) = apply { permissions = names }

    fun request() = ActivityCompat.requestPermissions(activity, permissions, requestCode)

    companion object {
        fun with(activity: Activity) = PermissionRequester(activity)
    }
}
