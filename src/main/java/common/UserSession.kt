package common

import android.content.Context
import oms.mmc.fast.base.startup.ContextInitializer

/** The chat SDK's session: the SDK token and user id the login exchange gave, kept across runs */
object UserSession {
    private val prefs get() = ContextInitializer.application.getSharedPreferences("melterio_session", Context.MODE_PRIVATE)

    fun setTOEKN(token: String) = prefs.edit().putString("token", token).apply()

    fun setUID(uid: String) = prefs.edit().putString("uid", uid).apply()

    fun token(): String? = prefs.getString("token", null)

    fun userId(): String? = prefs.getString("uid", null)
}
