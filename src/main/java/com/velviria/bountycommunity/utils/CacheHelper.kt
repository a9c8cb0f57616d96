package com.velviria.bountycommunity.utils

import android.content.Context
import oms.mmc.fast.base.startup.ContextInitializer

/** The community's small on-device cache: identity, certification, coin balance. */
object CacheHelper {

    private val prefs
        get() = ContextInitializer.application.getSharedPreferences("bounty_community", Context.MODE_PRIVATE)

    /** The cached teacher application, as the certification answer's JSON ("" when none). */
    val certifiedCache: String
        get() = prefs.getString("teacher_json", "") ?: ""

    fun getCacheData() = certifiedCache

    fun saveTeacherJson(json: String) = prefs.edit().putString("teacher_json", json).apply()

    /** 0 user, 1 certified teacher. */
    @JvmStatic
    fun getIdentity() = prefs.getInt("identity", 0)

    fun saveIdentity(identity: Int) = prefs.edit().putInt("identity", identity).apply()

    fun saveCertified(certified: Boolean) = prefs.edit().putBoolean("certified", certified).apply()

    fun isCertifiedTeacher() = prefs.getBoolean("certified", false)

    fun saveYuanBaoBalance(balance: Double) = prefs.edit().putString("yuanbao_balance", balance.toString()).apply()

    fun saveUsableCoin(balance: Double) = saveYuanBaoBalance(balance)
}
