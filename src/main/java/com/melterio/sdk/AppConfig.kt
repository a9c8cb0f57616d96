/*
 * Keeps one shared instance whose public fields the host writes directly, while the accessor
 * methods read them back, and the package-based values are derived on each call from the
 * application held by ContextInitializer.
 */
package com.melterio.sdk

import android.provider.Settings
import oms.mmc.fast.base.startup.ContextInitializer

/**
 * The SDK's settings. The host app sets the gateway keys, ids and channel before it opens the SDK;
 * what it leaves unset follows the app itself.
 */
class AppConfig private constructor() {
    var sandbox = false
    var debug = false
    var keyId = ""
    var keySecret = ""
    var app: String? = null
    var channelName = "official"
    var market = ""

    /**
     * A getter, not a stored value, so it reads ContextInitializer.application again on every
     * access.
     */
    private val context get() = ContextInitializer.application

    fun isSandbox() = sandbox
    fun isDebug() = debug
    fun accessKeyId() = keyId
    fun accessKeySecret() = keySecret
    /** Sent as a header, so ASCII: the app's short name */
    fun appName() = context.packageName.substringAfterLast('.')
    /**
     * A null app falls back to the whole package name: for a package "com.example.app", appId is
     * "com.example.app" while appName gives only "app".
     */
    fun appId() = app ?: context.packageName
    fun channel() = channelName
    fun deviceId(): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    fun platform() = "android"
    fun marketCode() = market

    companion object {
        val instance = AppConfig()
    }
}
