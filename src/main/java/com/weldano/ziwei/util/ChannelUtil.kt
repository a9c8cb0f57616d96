package com.weldano.ziwei.util

import yg.AppInitializer

/** The app's distribution channel (the Umeng channel of the manifest). */
object ChannelUtil {

    fun getChannel(): String = AppInitializer.getUmengChannel(AppInitializer.getApplication()) ?: ""

    fun isOppoChannel(): Boolean = getChannel().contains("oppo", ignoreCase = true)
}
