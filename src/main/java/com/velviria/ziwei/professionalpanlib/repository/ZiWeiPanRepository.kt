package com.velviria.ziwei.professionalpanlib.repository

import com.nlf.calendar.Solar
import com.nlf.calendar.util.LunarUtil
import com.velviria.ziwei.professionalpanlib.bean.SanHePanDataBean

/** The ZiWei chart of a birth time (yyyyMMddHHmm), on the lunar calendar library. */
object ZiWeiPanRepository {

    private val PALACES = listOf("命宫", "兄弟", "夫妻", "子女", "财帛", "疾厄", "迁移", "交友", "官禄", "田宅", "福德", "父母")
    private val JU = mapOf("水" to "水二局", "木" to "木三局", "金" to "金四局", "土" to "土五局", "火" to "火六局")

    fun requestSanHePanDataWithSettingConfig(name: String, gender: String, time: String, responsePanCallback: (SanHePanDataBean?) -> Unit) {
        val t = time.padEnd(12, '0')
        val lunar = runCatching {
            Solar.fromYmdHms(t.substring(0, 4).toInt(), t.substring(4, 6).toInt(), t.substring(6, 8).toInt(),
                t.substring(8, 10).toInt(), t.substring(10, 12).toInt(), 0).lunar
        }.getOrNull()
        if (lunar == null) {
            responsePanCallback(null)
            return
        }
        val month = Math.abs(lunar.month)
        val hour = lunar.timeZhiIndex
        // Branch indexes from 子 = 0: 命宫 counts the month forward from 寅, then the hour back;
        // 身宫 counts the hour forward.
        val ming = ((2 + month - 1 - hour) % 12 + 12) % 12
        val shen = (2 + month - 1 + hour) % 12
        // The palace stems follow the year stem (五虎遁): 寅's stem starts the run.
        val yinGan = (lunar.yearGanIndex % 5) * 2 + 2
        val mingGanZhi = LunarUtil.GAN[(yinGan + (ming - 2 + 12) % 12) % 10 + 1] + LunarUtil.ZHI[ming + 1]
        val wuXing = LunarUtil.NAYIN[mingGanZhi]!!.takeLast(1)
        val palaces = List(12) { PALACES[((ming - it) % 12 + 12) % 12] }
        responsePanCallback(
            SanHePanDataBean(name, lunar.toString() + " " + lunar.timeZhi + "时", mingGanZhi,
                LunarUtil.ZHI[shen + 1], JU.getValue(wuXing), palaces)
        )
    }
}
