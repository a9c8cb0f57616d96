/*
 * Stores the Application in a static field when androidx.startup runs this initializer. It has no
 * dependencies, so it can run before the others.
 */
package oms.mmc.fast.base.startup

import android.app.Application
import android.content.Context
import androidx.startup.Initializer

/**
 * 启动时最先记下 Application，供其他初始化使用
 */
class ContextInitializer : Initializer<Application> {
    override fun create(context: Context): Application {
        application = context.applicationContext as Application
        return application
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    companion object {
        // Reading this before create has run throws UninitializedPropertyAccessException.
        lateinit var application: Application
    }
}
