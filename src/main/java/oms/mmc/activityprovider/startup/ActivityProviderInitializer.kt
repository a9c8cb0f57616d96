package oms.mmc.activityprovider.startup

import android.content.Context
import androidx.startup.Initializer
import oms.mmc.fast.base.startup.ContextInitializer
import provider.KeyBoardLauncher

internal class ActivityProviderInitializer : Initializer<KeyBoardLauncher> {
    override fun create(context: Context): KeyBoardLauncher {
        return KeyBoardLauncher.getInstance()
    }

    /**
     * ContextInitializer runs first, so it completes before the launcher instance is fetched.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(ContextInitializer::class.java)
    }
}
