/*
 * Maps an action name to one AppNavigator screen.
 */
package helper

import android.app.Activity
import com.melterio.sdk.AppNavigator

/** Opens the screen a web page asks for: action "web" with a URL, "teacher" or "chat" with a teacher's uid */
object RouteHelper {
    fun openAction(activity: Activity, action: String, actioncontent: String) {
        // actioncontent is passed on unchanged, and an action outside the three is ignored without
        // any message.
        when (action) {
            "web" -> AppNavigator.openWebPage(activity, actioncontent)
            "teacher" -> AppNavigator.openTeacherPage(activity, actioncontent)
            "chat" -> AppNavigator.openChat(activity, actioncontent)
        }
    }
}
