package component

import android.app.Activity
import yg.AppInitializer

/** Counts a community page view. */
object PageViewCounter {

    fun attach(activity: Activity) = AppInitializer.trackPage(activity, activity.javaClass.simpleName)
}
