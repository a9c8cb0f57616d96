package track

import yg.AppInitializer

/** Analytics events of the app, handed on to the analytics facade. */
object TrackUtils {

    @JvmStatic
    fun onEvent(event: String) {
        AppInitializer.onEvent(AppInitializer.getApplication(), event)
    }
}
