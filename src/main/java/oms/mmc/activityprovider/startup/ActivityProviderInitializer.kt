/*
 * Hands App Startup the shared ActivityProvider instance, created only after ContextInitializer
 * has run.
 */
package oms.mmc.activityprovider.startup

import android.content.Context
import androidx.startup.Initializer
import oms.mmc.fast.base.startup.ContextInitializer
import provider.ActivityProvider

internal class ActivityProviderInitializer : Initializer<ActivityProvider> {
    override fun create(context: Context): ActivityProvider {
        return ActivityProvider.getInstance()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // Declaring this dependency makes App Startup run ContextInitializer before create here.
        return listOf(ContextInitializer::class.java)
    }
}
