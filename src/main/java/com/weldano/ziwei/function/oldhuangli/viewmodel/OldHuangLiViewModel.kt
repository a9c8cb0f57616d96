/*
 * Holds the state of the traditional almanac calendar screen and draws its cells. Selected date,
 * query and title text live in LiveData. calendarMode, together with the selected ZeriType, the
 * festival options and the direction, decides what the drawer from createCellRenderer paints. That
 * drawer reads these fields each time it draws, so changing them shows up on the next redraw.
 * updateTitle, which refreshAlmanac calls, derives the yyyy/MM title from selectedDate.
 */
package com.weldano.ziwei.function.oldhuangli.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.lifecycle.MutableLiveData
import com.velviria.almanac.calendar.CalendarMode
import com.velviria.feast.core.Feast
import com.weldano.ziwei.R
import com.weldano.ziwei.function.oldhuangli.module.almanac.data.ZeriType
import com.weldano.ziwei.function.oldhuangli.module.almanac.data.ZeriTypeData
import com.valretec.tools.oldhuangli.util.calendar.DirectionOptions
import com.valretec.tools.oldhuangli.util.calendar.FestivalTypeOptions
import hc.CalendarDay
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import lc.CalendarCellDrawer
import config.AppConfig
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.util.ChineseConverter
import util.DimenUtils
import yc.FastDayHelper

class OldHuangLiViewModel : BaseViewModel() {

    // 表示万年历模式
    var calendarMode: CalendarMode? = null

    // 获取阴历日数组，用于显示农历日期
    private val lunarDayNames: Array<String> by lazy {
        // resolveFestivalText reads this array at lunarDay - 1, so entry 0 is the label for lunar
        // day 1.
        DimenUtils.getStringArray(oms.mmc.R.array.oms_mmc_lunar_day) // 从资源加载农历日期名称
    }

    // ================= 日历核心状态管理 =================
    // 当前选中的日期
    var selectedDate: MutableLiveData<Calendar> =
        MutableLiveData(Calendar.getInstance()) // 默认当前时间

    var queryText: MutableLiveData<String> = MutableLiveData("")

    // 日历显示用的月份格式化工具
    val monthFormat = SimpleDateFormat("yyyy/MM", Locale.CHINA)

    // 星期标题列表（日历列头）
    val weekdayTitles: MutableLiveData<List<String>> =
        MutableLiveData(listOf("日", "一", "二", "三", "四", "五", "六"))

    // 日历顶部标题，初始为“万年历”，之后显示 yyyy/MM 格式的月份
    val titleText: MutableLiveData<String> = MutableLiveData("万年历")


    // ================= 日历模式配置 =================
    // 宜忌模式类型列表，对应宜忌筛选项
    val yiJiTypes: List<ZeriType> by lazy {
        val list = mutableListOf<ZeriType>()
        val arrays = DimenUtils.getStringArray(R.array.almanac_yiji_list) // 宜忌选项数组
        // 根据已有 ZeriType 数据初始化宜忌项，查找到才加入
        findZeriType(2, 49)?.let { list.add(it as ZeriType) }
        findZeriType(1, 13)?.let { list.add(it as ZeriType) }
        findZeriType(4, 21)?.let { list.add(it as ZeriType) }
        findZeriType(2, 70)?.let { list.add(it as ZeriType) }
        findZeriType(2, 18)?.let { list.add(it as ZeriType) }
        findZeriType(2, 42)?.let { list.add(it as ZeriType) }
        findZeriType(3, 62)?.let { list.add(it as ZeriType) }
        findZeriType(5, 2)?.let { list.add(it as ZeriType) }
        findZeriType(2, 6)?.let { list.add(it as ZeriType) }
        // This item is built from the almanac_yiji_list strings at indices 47 and 46 instead of
        // being looked up. Because it is added unconditionally, the list is never empty, and
        // yiJiTypes[0] below cannot fail on an empty list.
        val bigMonthItem = ZeriType.newZeYiType(arrays, 47, 46)
        list.add(bigMonthItem)
        list
    }

    // 节日筛选选项（传统节日、重要节气等）
    val festivalOptions: List<FestivalTypeOptions> by lazy { getDefaultFestivalOptions() }

    // 吉神方位筛选项（如喜神、财神等方位）
    val directionOptions: List<DirectionOptions> by lazy { getDefaultDirectionOptions() }

    // 当前选中的宜忌条件（通过选中的宜忌项进行过滤或高亮）
    var selectedZeriType: ZeriType? = yiJiTypes[0] // 默认选第一项

    // 当前选中的节日类型（用于过滤显示哪些节日）
    val selectedFestivalOptions:MutableList<FestivalTypeOptions> = mutableListOf<FestivalTypeOptions>().also {
        // A separate mutable list holding the same option instances, so removing an option here
        // leaves festivalOptions unchanged. resolveFestivalText consults only this list.
        it.addAll(festivalOptions) // 初始默认全部选中
    }

    // 当前选中的吉神方位（用于方位模式显示哪个方位）
    var selectedDirection: DirectionOptions = directionOptions[0]

    /**
     * Created without an initial value, so its value is null until something sets it.
     */
    val dataReady = MutableLiveData<Boolean>()


    // ================= 工具函数：宜忌类型提取 =================
    private fun findZeriType(type: Int, value: Int): Serializable? =
        ZeriTypeData.getYiZeRiType(type, value)

    // 判断当前日期是否匹配所选宜忌条件（支持繁简匹配）
    private fun CalendarDay.matchesZeriType(): Boolean {
        // A null selection, or a day without yiJiInfo, counts as no match, so no highlight is
        // drawn.
        val type = selectedZeriType ?: return false
        val key = yiJiInfo?.toString() ?: return false
        return matchesText(key, type.name)
    }

    /** The title follows the selected date. */
    fun refreshAlmanac() {
        updateTitle()
    }

    fun updateTitle() {
        // Does nothing while selectedDate holds null; otherwise the title becomes the year and
        // two-digit month, with month 3 shown as "/03". Assigning value means this must run on the
        // main thread.
        selectedDate.value?.let { cal ->
            titleText.value = monthFormat.format(cal.time)
        }
    }

    // ================= 工具函数：文本模糊匹配 =================
    private fun matchesText(content: String?, query: String?): Boolean {
        // A missing side is treated as no match rather than an error.
        if (content == null || query == null) return false
        if (content.contains(query)) return true // 直接包含匹配
        // Both texts are converted with ChineseConverter.complToSimple before the second check.
        // This lets a traditional-script day text still match a simplified name.
        val simpleContent = ChineseConverter.complToSimple(content)
        val simpleQuery = ChineseConverter.complToSimple(query)
        return simpleContent.contains(simpleQuery) // 繁体转简体后再匹配
    }

    // ================= 日历渲染器：绘制宜忌/节假日/节日是否展示信息 =================
    fun createCellRenderer(): CalendarCellDrawer {
        // Each call returns a new drawer, and both corner bitmaps are decoded when it is
        // constructed.
        return object : CalendarCellDrawer {

            // 抗锯齿画笔
            private val paintHolder: Paint by lazy { createPaint() }

            // 节假日图标根据地区选择资源
            private val cellBackgroundRes = if (AppConfig.languageType == 1)
                /**
                 * An AppConfig.languageType of exactly 1 picks the _hk background resource; any
                 * other value picks the default one.
                 */
                R.drawable.alc_yueli_holiday_hk_bg else R.drawable.alc_yueli_holiday_bg

            // 节假日背景图（用资源解码为 Bitmap）
            private val holidayBitmap: Bitmap = BitmapFactory.decodeResource(
                DimenUtils.getResources(),
                cellBackgroundRes
            )

            // 调休背景图
            private val workdayBitmap: Bitmap = BitmapFactory.decodeResource(
                DimenUtils.getResources(),
                R.drawable.alc_yueli_tiaoxiu_bg
            )

            // 创建画笔并设置为抗锯齿
            private fun createPaint(): Paint = Paint().apply {
                isAntiAlias = true
            }

            /**
             * 绘制单元格背景（用于宜忌或斋日高亮表示）
             */
            override fun drawBackground(
                canvas: Canvas,
                rect: Rect,
                radius: Float,
                paint: Paint,
                data: CalendarDay
            ) {
                // A null calendarMode falls into the else branch, so no background is drawn.
                when (calendarMode) {
                    CalendarMode.LuckDayMode -> {
                        // 如果该天匹配当前选中的宜忌条件，则添加浅橙色背景高亮
                        if (data.matchesZeriType()) {
                            // This sets the colour on the paint passed in, so the colour stays set
                            // on that paint after the call.
                            paint.color = Color.parseColor("#33C69B70")  // 浅橙色，低透明度
                            canvas.drawRoundRect(
                                RectF(rect), radius, radius,
                                paint
                            )
                        }
                    }

                    CalendarMode.FastDayMode -> {
                        // 斋日时高亮背景
                        if (FastDayHelper.isFastDay(data.lunarDay, data.lunarMonth)) {
                            paint.color = Color.parseColor("#33C69B70")
                            canvas.drawRoundRect(
                                RectF(rect), radius, radius,
                                paint
                            )
                        }
                    }

                    else -> {
                        // 默认不处理背景
                    }
                }
            }

            /**
             * 绘制单元格装饰（此处不绘制）
             */
            override fun drawDecoration(
                canvas: Canvas,
                rect: Rect,
                paint: Paint,
                data: CalendarDay
            ) {
            }

            /**
             * 绘制角标（例如节假日、调休图标）
             */
            override fun drawCornerMark(
                canvas: Canvas,
                rect: Rect,
                paint: Paint,
                data: CalendarDay
            ) {
                // left is used as the y coordinate: rect.top plus a 2dp margin. Each bitmap's
                // right edge sits the same margin inside the cell's right edge.
                val margin = DimenUtils.dp2px(2).toFloat()
                val left = rect.top + margin
                val right = rect.right - margin
                // Holiday takes precedence, so a day flagged as both holiday and adjusted workday
                // shows only the holiday mark.
                if (data.isHoliday) {
                    // 绘制节假日图标在日期单元格右上角
                    canvas.drawBitmap(
                        holidayBitmap,
                        right - holidayBitmap.width,
                        left,
                        paint
                    )
                } else if (data.isAdjustedWorkday) {
                    // 绘制调休图标
                    canvas.drawBitmap(
                        workdayBitmap,
                        right - workdayBitmap.width,
                        left,
                        paint
                    )
                }
            }

            /**
             * 绘制日期文字，根据模式展示节气、节日或吉神方向
             */
            override fun drawText(
                canvas: Canvas,
                rect: Rect,
                x: Float,
                y: Float,
                paint: Paint,
                data: CalendarDay
            ) {
                // 提取显示文字，根据模式而定
                val displayText = when (calendarMode) {
                    // Only FestivalMode and DirectionMode change the text; every other mode, or
                    // null, shows lunarText, or an empty string when that is null.
                    CalendarMode.FestivalMode -> resolveFestivalText(data)
                    CalendarMode.DirectionMode -> resolveDirectionText(data)
                    else -> data.lunarText ?: ""
                }

                // 防止文字过长，计算可绘制宽度
                val availableWidth = rect.width()
                // Text wider than the cell is cut to as many characters as the widest one allows.
                // For example, a width of 100 with a widest character of 30 keeps 3 characters.
                // Because the whole text measured wider than the cell, the cut never passes its
                // length, and empty text never reaches maxOf.
                if (paint.measureText(displayText) > availableWidth) {
                    val maxWidthChar = displayText.toCharArray().maxOf { c ->
                        paint.measureText(c.toString())
                    }
                    val truncated = displayText.substring(0, (rect.width() / maxWidthChar).toInt())
                    canvas.drawText(truncated, x, y, paint)
                } else {
                    canvas.drawText(displayText, x, y, paint)
                }
            }
        }
    }

    // 吉神模式下，用户选择哪一个方向的吉利信息
    private fun resolveDirectionText(data: CalendarDay): String = when (selectedDirection) {
        // The when has no else branch, so every DirectionOptions value needs its own branch here
        // or compilation fails.
        DirectionOptions.XiShen -> data.xiShenDirection
        DirectionOptions.CaiShen -> data.caiShenDirection
        DirectionOptions.GuiShen -> data.guiShenDirection
        DirectionOptions.ShengMen -> data.shengMenDirection
    }

    // ================= 节日展示逻辑 =================
    private fun resolveFestivalText(data: CalendarDay): String {
        // 如果选中节气且当天是节气，直接展示节气名称
        if (selectedFestivalOptions.contains(FestivalTypeOptions.JieQi)
            && data.jieQiIndex != -1
        ) {
            // A solar-term name wins over any festival on the same day, but only while the JieQi
            // option stays selected.
            return data.jieQiName
        }

        // 匹配节日标签类型
        val mathFeasts = mutableListOf<Feast>()
        // Collects, in feast order, every feast whose festivalType equals a selected option's
        // type; only the first is shown. A null feasts list leaves no match, and the fallback then
        // reads lunarDayNames, so lunar day 15 shows entry 14.
        data.feasts?.forEach { feast ->
            selectedFestivalOptions.forEach { option ->
                if (option.type == feast.festivalType) {
                    mathFeasts.add(feast)
                }
            }
        }

        // 有匹配节日则显示，否则回退为农历日期名
        return mathFeasts.takeIf { it.isNotEmpty() }?.get(0)?.name
            ?: lunarDayNames[data.lunarDay - 1] // 农历初一~三十
    }

    // ================= 默认初始化选项 =================

    private fun getDefaultDirectionOptions(): List<DirectionOptions> {
        // The order sets the default selection: CaiShen comes first, so selectedDirection starts
        // as CaiShen.
        return listOf(
            DirectionOptions.CaiShen,
            DirectionOptions.XiShen,
            DirectionOptions.GuiShen,
            DirectionOptions.ShengMen
        )
    }

    private fun getDefaultFestivalOptions(): List<FestivalTypeOptions> {
        // All six options start out selected, because selectedFestivalOptions copies this list.
        return listOf(
            FestivalTypeOptions.JieQi,
            FestivalTypeOptions.GuoNei,
            FestivalTypeOptions.ChuanTong,
            FestivalTypeOptions.Fo,
            FestivalTypeOptions.Dao,
            FestivalTypeOptions.GuoJi,
        )
    }


}
