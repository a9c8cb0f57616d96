package com.velviria.ziwei.professionalpanlib.bean

import java.io.Serializable

/**
 * A ZiWei (三合) chart's frame: the lunar birth time, 命宫 and 身宫 with their stem-branch, the
 * 五行局, and the twelve palaces in branch order from 子.
 */
class SanHePanDataBean(
    val name: String,
    val lunarTime: String,
    val mingGong: String,
    val shenGong: String,
    val wuXingJu: String,
    val palaces: List<String>,
) : Serializable
