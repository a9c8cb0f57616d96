/*
 * Creates almanac factories that read their data entries from the bundled "data_hl.dt" asset, and
 * turns almanac item values into display text. The factory picks its locale variant from the
 * device default locale. createFactory hands it a loader lambda, so every file request goes
 * through openDataFile. The shared instance is built lazily on first access.
 */
package com.weldano.ziwei.manager

import assets.AssetFileUtil
import com.velviria.alg.huangli.core.HuangLiFactory
import com.weldano.ziwei.R
import util.DimenUtils
import yg.AppInitializer
import java.io.InputStream
import java.util.Locale

/**
 * Singleton manager for Chinese almanac (HuangLi) data loading.
 */
class HuangLiDataManager {
    /**
     * Returns null instead of throwing when the asset entry can't be opened, so the factory
     * receives null for a missing or unreadable file; the stack trace is printed first.
     */
    private fun openDataFile(fileName: String): InputStream? {
        return try {
            AssetFileUtil.openInputStream(AppInitializer.getApplication(), "data_hl.dt", fileName)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun createFactory(): HuangLiFactory {
        // Language and country are joined before comparing. A zh locale with country CN gives
        // "zhCN" and selects 0, while zh with TW, or zh with no country, gives 1.
        val locale = Locale.getDefault()
        // 0 for simplified Chinese (zhCN), 1 for every other locale
        val localType = if ((locale.language + locale.country).equals("zhCN", ignoreCase = true)) 0 else 1
        return HuangLiFactory.create(localType) { fileName ->
            openDataFile(fileName)
        }
    }

    /**
     * Format YiJi items as readable string
     */
    fun formatItems(data: Any): String {
        val buffer = StringBuffer()
        // The YIJI constants checked below each map to one localized string. Any other YIJI
        // constant matches no branch and yields an empty string.
        if (data is HuangLiFactory.YIJI) {
            val yiJi = data
            if (yiJi.ordinal == HuangLiFactory.YIJI.SUIPO.ordinal) {
                buffer.append(DimenUtils.getString(R.string.fortune_huangli_yiji_suipo))
            } else if (yiJi.ordinal == HuangLiFactory.YIJI.BUYI.ordinal) {
                buffer.append(DimenUtils.getString(R.string.fortune_huangli_yiji_buyi))
            } else if (yiJi.ordinal == HuangLiFactory.YIJI.SHANGSHUO.ordinal) {
                buffer.append(DimenUtils.getString(R.string.fortune_huangli_yiji_shangshuo))
            } else if (yiJi.ordinal == HuangLiFactory.YIJI.WUYONG.ordinal) {
                buffer.append(DimenUtils.getString(R.string.fortune_huangli_yiji_wuyong))
            }
            return buffer.toString()
        }

        // Other values are split on "#", and only the first three pieces are kept, each followed
        // by two spaces. For example, "A#B#C#D" gives "A  B  C  ".
        val items = data.toString().split("#")
        val validResult = mutableListOf<String>()
        items.forEachIndexed { index, item ->
            if (index < 3) {
                validResult.add(item)
            }
        }
        validResult.forEach { str ->
            buffer.append(str).append("  ")
        }
        return buffer.toString()
    }

    companion object {
        val instance: HuangLiDataManager by lazy { HuangLiDataManager() }
    }
}
