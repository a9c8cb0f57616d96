package com.weldano.ziwei

import android.app.Application
import oms.mmc.app.MMCApplication
import yg.AppInitializer

/**
 * The application. MMCApplication.onCreate runs initAll(); the Flutter side reaches the rest
 * through the companion (MethodChannelPlugin: initSdkPlugin, setUserId).
 */
class WzZwApp : MMCApplication() {

    companion object {
        /** The signed-in user's id, "" before the Flutter side sets one. */
        var userId: String = ""
            private set

        fun initSdk(app: Application, debug: Boolean) {
            AppInitializer.initSdk(app)
        }

        fun setUserId(id: String) {
            userId = id
        }
    }
}
