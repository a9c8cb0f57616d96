package config

/** The app's identity on its API gateway, and the language its data is asked in. */
object AppConfig {

    /** 0 zh_CN, 1 zh_HK, 2 zh_TW, 3 ms_MY, 4 zh_SG, 5 in_ID, 6 other. */
    @JvmField
    var languageType = 0

    fun appKey(): String = "ziwei-android"

    fun appSecret(): String = "ziwei-android-secret"

    fun appId(): String = "ziwei"
}
