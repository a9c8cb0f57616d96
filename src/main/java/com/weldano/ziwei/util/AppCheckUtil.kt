/*
 * Decides, from the remote "app_check_config" value, whether the installed version is listed and
 * whether the current channel is excluded. The config is a JSON object whose keys are "version"
 * plus a version name and whose values are comma-separated channel lists. The default value, built
 * from the installed versionName, lists the current version with an empty channel string.
 */
package com.weldano.ziwei.util

import com.weldano.ziwei.ext.parseJsonObject
import org.json.JSONObject
import yg.AppInitializer
import yg.ConfigManager

/**
 * 版本审核工具
 * 管理版本审核配置
 */
object AppCheckUtil {
    private val currentVersion: Lazy<String> = lazy { AppInitializer.getApplication().let { it.packageManager.getPackageInfo(it.packageName, 0).versionName!! } }
    private val value: Lazy<String> = lazy { "{\"version${getCurrentVersion()}\":\"\"}" }

    /**
     * 判断是否可用配置
     */
    @JvmStatic
    fun isConfigValid(value: String = getValue()): Boolean {
        val checkConfig = ConfigManager.getInstance().getString("app_check_config", value)
        // A null parse result counts as valid. Otherwise the result is true only when the current
        // version key exists and the channel is not listed. For example, {"version1.2":"a,b"} on
        // version 1.2 gives true for channel c and false for channel a.
        val versionJson = parseJsonObject(checkConfig) ?: return true
        return hasCurrentVersionKey(versionJson) && !hasChannelVersion(versionJson)
    }

    /**
     * 判断是否存在当前版本的key
     */
    private fun hasCurrentVersionKey(json: JSONObject?): Boolean {
        if (json == null) return false
        val it = json.keys()
        while (it.hasNext()) {
            val next = it.next()
            // Every "version" substring is removed from the key, not only a leading one, before it
            // is compared with versionName.
            val key = next.replace("version", "")
            if (key == getCurrentVersion()) return true
        }
        return false
    }

    /**
     * 判断当前渠道号是否存在配置里面
     */
    private fun hasChannelVersion(json: JSONObject?): Boolean {
        if (json == null) return false
        // An empty or missing value splits into one empty string, which only matches a channel
        // that is itself empty.
        val channelArray = json.optString("version${getCurrentVersion()}", "").split(",")
        if (channelArray.isNotEmpty()) {
            channelArray.forEach {
                if (it == ChannelUtil.getChannel()) return true
            }
        }
        return false
    }

    /**
     * 获取当前版本号
     */
    private fun getCurrentVersion(): String = currentVersion.value

    /**
     * 获取value (默认版本配置)
     */
    private fun getValue(): String = value.value

    /**
     * 当前审核的账号
     */
    @JvmStatic
    val configAccount: String
        get() = ConfigManager.getInstance().getString("app_check_config_account", "")
}
