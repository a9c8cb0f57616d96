/*
 * Keeps a weak reference to the newest created or resumed activity, clears it when that activity
 * is destroyed, and attaches and detaches LauncherRegistry for every FragmentActivity. One shared
 * instance registers itself with the application on first use.
 */
package provider

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import oms.mmc.actresult.core.LauncherRegistry
import oms.mmc.fast.base.startup.ContextInitializer
import java.lang.ref.WeakReference

/**
 * 页面提供者：跟随应用的页面，记住当前页面，并给每个 FragmentActivity 挂上结果启动器
 */
class ActivityProvider private constructor() : Application.ActivityLifecycleCallbacks {
    /**
     * Weak so a held activity can still be collected; currentActivity then returns null.
     */
    private var current: WeakReference<Activity>? = null

    val currentActivity: Activity?
        get() = current?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
        if (activity is FragmentActivity) LauncherRegistry.attach(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // Resume also updates it, so going back to an earlier page makes that page current again.
        current = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears only when the destroyed page is the current one; destroying a page further back
        // leaves the current one in place.
        if (current?.get() === activity) current = null
        if (activity is FragmentActivity) LauncherRegistry.detach(activity)
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    companion object {
        private val provider = ActivityProvider()
        private var followed: Application? = null

        /**
         * 第一次取用时登记到 ContextInitializer 记下的 Application，每个 Application 只登记一次
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ActivityProvider {
            val app = ContextInitializer.application
            // Compared by identity: if ContextInitializer later holds another Application, the
            // same provider registers with that one too; @Synchronized keeps two threads from
            // registering twice.
            if (followed !== app) {
                followed = app
                app.registerActivityLifecycleCallbacks(provider)
            }
            return provider
        }
    }
}
