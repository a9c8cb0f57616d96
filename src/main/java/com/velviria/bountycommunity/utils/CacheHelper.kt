/*
 * Reads and writes the community's flags in one SharedPreferences file, opened again on every
 * access from the application context in mode 0 (private). instance returns the object itself for
 * callers that expect a singleton getter. Writes use apply, so they land in memory at once and
 * reach disk later.
 */
package com.velviria.bountycommunity.utils

import android.content.SharedPreferences
import yg.AppInitializer

/**
 * The community's local cache: identity (0 user, 1 teacher), teacher certification, coin balance,
 * the list's status filter and the current user archive.
 */
object CacheHelper {

    val instance get() = this

    private val prefs: SharedPreferences
        get() = AppInitializer.getApplication().getSharedPreferences("bounty_community", 0)

    fun getIdentityType(): Int = prefs.getInt("identity", 0)

    fun saveIdentity(identity: Int) = prefs.edit().putInt("identity", identity).apply()

    fun isCertifiedTeacher(): Boolean = prefs.getBoolean("certified", false)

    fun saveCertified(certified: Boolean) = prefs.edit().putBoolean("certified", certified).apply()

    /**
     * An unset value reads as an empty string.
     */
    val certifiedCache: String get() = prefs.getString("teacher_json", "") ?: ""

    fun saveTeacherJson(json: String) = prefs.edit().putString("teacher_json", json).apply()

    /**
     * Stored as the Double's text, so 12.5 becomes "12.5".
     */
    fun saveUsableCoin(coin: Double) = prefs.edit().putString("usable_coin", coin.toString()).apply()

    fun getStatusFilterType(): Int = prefs.getInt("status_filter_type", 0)

    fun saveUserArchives(json: String) = prefs.edit().putString("user_archives", json).apply()

    fun getUserArchives(): String = prefs.getString("user_archives", "") ?: ""
}
