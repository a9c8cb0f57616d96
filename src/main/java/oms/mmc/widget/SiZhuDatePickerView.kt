/*
 * A compound view that lets the user pick a stem and branch for each of four pillars and then
 * shows the calendar times that match them. Init inflates the layout and seeds the year, month,
 * day and hour pickers with today's lunar values as defaults. It also chains the pickers in that
 * order through setNextHandlePicker and routes each one's tap to showOptions, which fills a popup
 * with choices. Choosing an option goes through onGanzhiSelected, which stores it and opens the
 * next popup. A branch picked on hourPicker calls confirmSelection, which fills candidateTimes and
 * swaps the picker row for the wheel. candidateTimes is shared by selectedTime and
 * DateWheelAdapter, so every change to it must be followed by a refresh.
 */
package oms.mmc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import lunar.LunarConverter
import oms.mmc.R
import oms.mmc.numerology.Lunar
import oms.mmc.util.DensityUtil
import oms.mmc.util.SiZhuCalculator
import oms.mmc.widget.wheel.BaseWheelTextAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 根据四柱干支选择并获取候选时间
 */
class SiZhuDatePickerView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    // 候选时间适配器
    private var wheelAdapter: DateWheelAdapter? = null

    /**
     * Kept as a field so showOptions can reuse it through createGanzhiItem for every popup item.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private val yearPicker: SiZhuDateSingleZhuPickerView
    private val monthPicker: SiZhuDateSingleZhuPickerView
    private val dayPicker: SiZhuDateSingleZhuPickerView
    private val hourPicker: SiZhuDateSingleZhuPickerView

    private val pickerLayout: LinearLayout

    private val timeListWheel: WheelView
    private val emptyTip: TextView

    /**
     * Returns null when the wheel's current item is outside candidateTimes, for example before any
     * successful confirmSelection or after resetPickers clears the list.
     */
    val selectedTime: Calendar?
        get() {
            val position = timeListWheel.currentItem
            if (position >= 0 && position < candidateTimes.size) {
                return candidateTimes[position]
            }
            return null
        }

    /**
     * The adapter and selectedTime both read this same list object, so it is only ever cleared and
     * refilled, never reassigned.
     */
    private val candidateTimes = arrayListOf<Calendar>()

    // 选择器与弹窗
    private val dialogContainer: View
    private val dialogLineContent: LinearLayout
    private val dialogLine1: LinearLayout
    private val dialogLine2: LinearLayout
    /**
     * Order matters: showOptions uses a picker's index here as its column position, so year is 0
     * and hour is 3.
     */
    private val pickers = ArrayList<SiZhuDateSingleZhuPickerView>()

    init {
        // The layout is attached to this view, so the findViewById calls below can resolve the
        // children.
        inflater.inflate(R.layout.oms_mmc_date_time_sizhu_select, this, true)

        yearPicker = findViewById(R.id.SizhuSelectPickerYear)
        monthPicker = findViewById(R.id.SizhuSelectPickerMonth)
        dayPicker = findViewById(R.id.SizhuSelectPickerDay)
        hourPicker = findViewById(R.id.SizhuSelectPickerHour)

        pickerLayout = findViewById(R.id.SiZhuSelectPickerLayout)

        timeListWheel = findViewById(R.id.SiZhuSelectTimeListWheel)
        emptyTip = findViewById(R.id.SiZhuSelectTimeEmptyTip)

        dialogContainer = findViewById(R.id.SiZhuTimeSelectDialogContainer)
        dialogLineContent = findViewById(R.id.SiZhuTimeSelectDialogLlLineContent)
        dialogLine1 = findViewById(R.id.SiZhuTimeSelectDialogLine1)
        dialogLine2 = findViewById(R.id.SiZhuTimeSelectDialogLine2)

        pickers.addAll(listOf(yearPicker, monthPicker, dayPicker, hourPicker))

        dialogContainer.setOnClickListener {
            // 点击空白区域，关闭弹窗
            dialogContainer.visibility = View.GONE
        }

        // 农历
        val cal = LunarConverter.solarToLunar(Calendar.getInstance())
        // Each result is indexed below as [0] for the stem and [1] for the branch, and both are
        // passed to the pickers as strings.
        val year = Lunar.getLunarYearGanzhi(context, cal)
        val month = Lunar.getLunarMonthGanzhi(context, cal)
        val day = Lunar.getLunarDayGanzhi(context, cal)
        val time = Lunar.getLunarTimeGanzhi(context, cal)

        // Year leads to month, month to day and day to hour. onGanzhiSelected follows these links
        // to open the next popup automatically.
        yearPicker.setDefaults(year[0].toString(), year[1].toString())
            .setNextHandlePicker(monthPicker)
            .setClickCallback {
                showOptions(yearPicker, it)
            }

        monthPicker.setDefaults(month[0].toString(), month[1].toString())
            .setNextHandlePicker(dayPicker)
            .setClickCallback {
                showOptions(monthPicker, it)
            }

        dayPicker.setDefaults(day[0].toString(), day[1].toString())
            .setNextHandlePicker(hourPicker)
            .setClickCallback {
                showOptions(dayPicker, it)
            }

        // hourPicker gets no next picker, which is how onGanzhiSelected knows the chain has ended.
        hourPicker.setDefaults(time[0].toString(), time[1].toString())
            .setClickCallback {
                showOptions(hourPicker, it)
            }

        wheelAdapter = DateWheelAdapter(context).apply { setTextSize(16) }
        // The adapter reads candidateTimes directly, so there is nothing to copy into it here.
        timeListWheel.setViewAdapter(wheelAdapter)
    }

    /**
     * 根据所选干支获取所有候选时间
     */
    fun confirmSelection() {
        if (dialogContainer.visibility == View.VISIBLE) {
            dialogContainer.visibility = View.GONE
        }

        val yearGan = yearPicker.selectedGan
        val yearZhi = yearPicker.selectedZhi
        val monthGan = monthPicker.selectedGan
        val monthZhi = monthPicker.selectedZhi
        val dayGan = dayPicker.selectedGan
        val dayZhi = dayPicker.selectedZhi
        val timeGan = hourPicker.selectedGan
        val timeZhi = hourPicker.selectedZhi
        // Defaults shown in hint style do not count, because they live in a separate field, so a
        // pillar the user never chose still triggers this toast. In that case the list and the
        // wheel are left as they were.
        if (yearGan.isEmpty() || yearZhi.isEmpty() || monthGan.isEmpty() || monthZhi.isEmpty() || dayGan.isEmpty() || dayZhi.isEmpty() || timeGan.isEmpty() || timeZhi.isEmpty()) {
            // 未选择完全
            Toast.makeText(context, R.string.oms_mmc_zhu_confirm_empty, Toast.LENGTH_SHORT).show()
            return
        }

        val timeMillions = SiZhuCalculator.calculate(
            context, yearGan, yearZhi, monthGan, monthZhi, dayGan, dayZhi, timeGan, timeZhi
        )
        // Results are collected in a local list first, so an empty result leaves the previous
        // candidates and the wheel untouched.
        val candidateTimes = mutableListOf<Calendar>()
        // The list returned by map is discarded; the call is used only to add each value to the
        // list.
        timeMillions.map { timeMillion ->
            candidateTimes.add(Calendar.getInstance().apply { timeInMillis = timeMillion })
        }

        // 无时间来匹配干支
        if (candidateTimes.isEmpty()) {
            showEmptyTip()
            return
        }

        this.candidateTimes.clear()
        this.candidateTimes.addAll(candidateTimes)
        showWheel()
    }

    /**
     * resetPickers clears every selection, and restoreDefault then copies today's values in as
     * real selections. The end state is therefore a fully chosen set of pillars with the wheel
     * hidden.
     */
    fun reset() {
        resetPickers()
        yearPicker.restoreDefault()
        monthPicker.restoreDefault()
        dayPicker.restoreDefault()
        hourPicker.restoreDefault()
        if (dialogContainer.visibility == View.VISIBLE) {
            dialogContainer.visibility = View.GONE
        }
    }

    private fun createGanzhiItem(
        text: String,
        selected: String,
        clickListener: OnClickListener
    ): View {
        // The item is inflated without a parent. The caller supplies the layout params when it
        // adds the view to a row.
        val root = inflater.inflate(R.layout.oms_mmc_date_time_sizhu_ganzhi_select_item, null)
        val tvContent = root.findViewById<TextView>(R.id.SiZhuGanZhiSelectItemTvContent)
        tvContent.text = text
        // Only the item whose text equals the current selection is highlighted, so nothing is
        // highlighted while the selection is empty.
        if (text == selected) {
            tvContent.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_ganzhi_selected_color))
            tvContent.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_ganzhi_select_tv_bg_selected)
        }
        tvContent.setOnClickListener(clickListener)
        return root
    }

    /**
     * 干支选择回调
     *
     * @param gan  是否选择 “干”
     * @param select 选择的内容
     */
    private fun onGanzhiSelected(select: String, gan: Boolean, picker: SiZhuDateSingleZhuPickerView) {
        // 关闭弹窗
        dialogContainer.visibility = View.GONE

        // 赋值
        if (gan) {
            picker.selectedGan = select
        } else {
            picker.selectedZhi = select
        }

        // 紧凑的联动
        picker.nextHandlePicker?.also {
            // Choosing a stem reopens the same picker for its branch. Choosing a branch opens the
            // next picker for its stem. For example, month stem → month branch → day stem.
            // hourPicker has no next picker, so this block is skipped for it.
            showOptions(
                if (gan) picker /* 该选择干支器  */ else it /* 该选择干支器的下一个选择干支器  */,
                !gan
            )
        }

        // 最后一个联动结束
        if (picker == hourPicker) {
            // The hour stem leads to the hour branch popup. Only the hour branch ends the chain
            // and runs confirmSelection.
            if (gan) {
                showOptions(picker, false)
                return
            }
            confirmSelection()
        }
    }

    fun isWheelHidden(): Boolean {
        // Returns true only when the wheel is GONE, which is the state resetPickers leaves it in.
        return timeListWheel.visibility == View.GONE
    }

    fun resetPickers() {
        timeListWheel.visibility = View.GONE
        pickerLayout.visibility = View.VISIBLE

        candidateTimes.clear()
        // The adapter is refreshed right after clearing the list, so the wheel never asks for an
        // index that no longer exists.
        wheelAdapter?.refresh()

        yearPicker.clearSelection()
        monthPicker.clearSelection()
        dayPicker.clearSelection()
        hourPicker.clearSelection()
    }

    // 展示无数据
    private fun showEmptyTip() {
        emptyTip.visibility = View.VISIBLE
        // After 2000 ms the tip is hidden again, but only if the view is still attached. INVISIBLE
        // keeps its space in the layout.
        emptyTip.postDelayed({
            if (isAttachedToWindow) {
                emptyTip.visibility = View.INVISIBLE
            }
        }, 2000L)
    }

    // 展示候选项
    private fun showWheel() {
        timeListWheel.visibility = View.VISIBLE
        // The wheel and the picker row take turns being shown: this method shows the wheel, and
        // resetPickers shows the picker row again.
        pickerLayout.visibility = View.GONE

        wheelAdapter?.refresh()
    }

    // 显示选项弹窗
    private fun showOptions(picker: SiZhuDateSingleZhuPickerView, gan: Boolean) {
        // 显示弹窗
        dialogContainer.visibility = View.VISIBLE

        // 清空选项
        dialogLine1.removeAllViews()
        dialogLine2.removeAllViews()

        // 刷新布局
        val lp = dialogLineContent.layoutParams as ViewGroup.MarginLayoutParams
        val pickerWidth = DensityUtil.dpToPx(context, 50f)
        val pickIndex = pickers.indexOf(picker)
        // The popup is shifted to sit under the tapped column, with each column 50 dp wide. For
        // example, the day picker at index 2 gets a left margin of the pixel value of 100 dp.
        val leftHolder = pickIndex * pickerWidth
        if (gan) {
            // 干
            dialogLine2.visibility = View.VISIBLE
            // Stems use two rows with no bottom margin. Branches use one row lifted by 85 dp.
            lp.bottomMargin = 0
        } else {
            // 支
            dialogLine2.visibility = View.GONE
            lp.bottomMargin = DensityUtil.dpToPx(context, 85f)
        }
        lp.leftMargin = leftHolder
        dialogLineContent.layoutParams = lp

        val ganArray = context.resources.getStringArray(R.array.oms_mmc_tian_gan)
        val clickListener = OnClickListener { v ->
            val select = (v as? TextView)?.text?.toString() ?: ""
            onGanzhiSelected(select, gan, picker)
        }
        // Zero width with a weight of 1 splits each row evenly. The same params object is passed
        // for every item.
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.weight = 1f
        if (gan) {
            // 干
            ganArray.forEachIndexed { index, s ->
                if (index < 5) {
                    // Indices 0 to 4 fill the first row, and every later stem goes into the second
                    // row.
                    dialogLine1.addView(
                        createGanzhiItem(
                            s,
                            picker.selectedGan,
                            clickListener
                        ), params
                    )
                } else {
                    dialogLine2.addView(
                        createGanzhiItem(
                            s,
                            picker.selectedGan,
                            clickListener
                        ), params
                    )
                }
            }
            return
        }
        // 支
        SiZhuCalculator.getZhiByGan(picker.selectedGan).forEach {
            // The branches offered depend on this picker's currently selected stem, and all of
            // them go into the first row.
            dialogLine1.addView(createGanzhiItem(it, picker.selectedZhi, clickListener), params)
        }
    }

    // 候选时间的滚轮适配器
    inner class DateWheelAdapter(context: Context) : BaseWheelTextAdapter(context) {

        /**
         * Formats each candidate as year, month, day and a 24-hour hour, with Chinese unit
         * characters.
         */
        private val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH时", Locale.CHINA)

        override fun getItemsCount(): Int {
            // Read live from candidateTimes, so the wheel's size changes only after refresh
            // notifies it.
            return candidateTimes.size
        }

        override fun getItemText(index: Int): CharSequence {
            val date = candidateTimes[index].time
            return dateFormat.format(date)
        }

        fun refresh() {
            // Must be called after every change to candidateTimes, otherwise the wheel may index
            // stale positions.
            notifyDataChanged()
        }
    }
}
