/*
 * Shows a perpetual-calendar screen built in Compose. It holds a top bar with a date-dialog entry
 * and a today button, a weekday header, a month grid hosted as a classic View, an almanac card for
 * the chosen day and a background image. Shared state lives in OldHuangLiViewModel: selectedDate
 * holds the Calendar that both the bar and the grid read, queryText decides whether the card
 * appears, and titleText and weekdayTitles feed the headers. Every date change writes the selected
 * date before calling refreshAlmanac. Once content is set, holidays are refreshed and an initial
 * almanac refresh runs.
 */
package com.weldano.ziwei.function.oldhuangli.ui.activity

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import almanaccard.AlmanacCard
import com.weldano.ziwei.R
import com.weldano.ziwei.function.oldhuangli.base.algorithmic.HolidayApiManager
import com.weldano.ziwei.function.oldhuangli.base.algorithmic.AlmanacLoader
import com.weldano.ziwei.function.oldhuangli.ui.DatePickerDialog
import com.weldano.ziwei.function.oldhuangli.ui.view.monthview.DatePicker
import com.weldano.ziwei.function.oldhuangli.ui.view.monthview.cons.DPMode
import com.weldano.ziwei.function.oldhuangli.viewmodel.OldHuangLiViewModel
import com.weldano.ziwei.function.theme.ThemeColors
import com.weldano.ziwei.function.theme.WenXinTheme
import dateutils.isSameDay
import oms.mmc.compose.fast.base.BaseComposeActivity
import oms.mmc.compose.fast.ext.observeValue
import oms.mmc.compose.fast.ext.observeValueOr
import oms.mmc.fastlist.view.TopBarView
import pickeddate.PickedDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 万年历页面（Compose）
 */
class OldHuangLiActivity : BaseComposeActivity() {

    /**
     * Obtained through viewModels(), so the instance is scoped to this activity, outlives
     * configuration changes and is shared by every composable method below.
     */
    val viewModel: OldHuangLiViewModel by viewModels()

    /** yyyyMMdd 格式化器，用于记录选中日期 */
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)

    @Composable
    override fun renderContent() {
        // currentDate is read through observeValueOr with the current time as fallback, while the
        // top bar below reads selectedDate.value directly and asserts it is non-null.
        val currentDate = viewModel.selectedDate.observeValueOr(Calendar.getInstance())
        WenXinTheme {
            Surface(color = ThemeColors.background()) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 标题栏：选择日期后刷新数据
                    showTopBar(viewModel.selectedDate.value!!) {
                        // The new Calendar is stored before refreshAlmanac runs, so the almanac
                        // lookup further down reads the new day.
                        viewModel.selectedDate.value = it
                        viewModel.refreshAlmanac()
                    }

                    // 可滚动内容区
                    Column(modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState())) {

                        // The weekday header sits inside the scrolling column, so it scrolls away
                        // with the grid rather than staying pinned.
                        showWeekLabel()

                        // 日期选择器：选中日期后更新选中日期与查询日期
                        showWanNianLi(currentDate!!) { pickedDate ->
                            viewModel.selectedDate.value?.set(pickedDate.year, pickedDate.month, pickedDate.day)
                            // The line above changes the held Calendar in place instead of
                            // assigning a new one; queryText then receives the same day as a
                            // yyyyMMdd string, and in this file it is written only here.
                            viewModel.queryText.value = dateFormat.format(pickedDate.calendar.time)
                            viewModel.refreshAlmanac()
                        }

                        // 有查询日期时显示黄历卡片
                        if (viewModel.queryText.observeValue() != null) {
                            // Loaded during composition for selectedDate.value whenever queryText
                            // is non-null, and asserted non-null before it reaches the card.
                            val almanacData = AlmanacLoader.getAlmanacData(this@OldHuangLiActivity, viewModel.selectedDate.value)
                            // Tapping the card calls onDetailRequested, whose body is empty.
                            AlmanacCard(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(start = 5.dp, top = 5.dp, end = 5.dp)
                                    .clickable { onDetailRequested() },
                                almanacData!!
                            )
                        }

                        // 底部背景图
                        Image(
                            painter = painterResource(id = R.drawable.huangli_bg),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(top = 30.dp)
                                .fillMaxWidth(),
                            contentScale = ContentScale.FillWidth
                        )
                    }
                }
            }
        }
    }

    /**
     * 黄历卡片点击回调，目前不做处理
     */
    fun onDetailRequested() {
    }

    /**
     * 标题栏：TopBarView 标题 + 日期选择入口 + 回今天按钮
     *
     * @param calendar 当前选中日期（传给日期选择对话框）
     * @param onDateChanged 日期变化回调
     */
    @Composable
    fun showTopBar(calendar: Calendar, onDateChanged: (Calendar) -> Unit) {
        // Falls back to the built-in Chinese title while titleText has no value.
        val headerTitle = viewModel.titleText.observeValueOr("万年历")
        // Shared by the centre and right overlays so both line up with the same band of the top
        // bar.
        val topBarHeight = 56.dp

        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The factory creates the TopBarView once, and update reapplies the title on each
            // recomposition that reads a changed headerTitle.
            AndroidView(
                factory = { ctx -> TopBarView(ctx) },
                modifier = Modifier.fillMaxWidth(),
                update = { topBar ->
                    topBar.setTitle(headerTitle!!)
                }
            )

            // Later children of the outer Box draw over the TopBarView, so this overlay and the
            // today button sit on top of it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(topBarHeight),
                contentAlignment = Alignment.Center
            ) {
                // 点击弹出日期选择对话框
                Row(
                    modifier = Modifier
                        .height(46.dp)
                        .clickable {
                            // The dialog starts at the passed calendar; the date it returns goes
                            // to onDateChanged, which in renderContent stores it and refreshes the
                            // almanac.
                            DatePickerDialog(activity, calendar) { _, date ->
                                onDateChanged(date)
                            }.initComposeContent()
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // This 90dp spacer pushes the arrow icon right of centre, and because it
                    // belongs to the clickable row, the blank area also opens the dialog.
                    Spacer(
                        modifier = Modifier
                            .width(90.dp)
                            .fillMaxHeight()
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.alc_yueli_allow_icon),
                            contentDescription = "选择日期",
                            modifier = Modifier.size(15.dp)
                        )
                    }
                }
            }

            // 右侧回今天按钮
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(topBarHeight)
                    .padding(end = 15.5.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The today button sends a fresh Calendar for now through the same onDateChanged
                // path as the dialog.
                Image(
                    painter = painterResource(R.drawable.alc_yueli_today_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(25.dp)
                        .clickable { onDateChanged(Calendar.getInstance()) }
                )
            }
        }
    }

    /**
     * 万年历日期选择器（AndroidView 承接 DatePicker 自定义 View）
     *
     * @param calendar 当前选中日期
     * @param onDateChanged 选中新日期时回调
     */
    @Composable
    fun showWanNianLi(calendar: Calendar, onDateChanged: (PickedDate) -> Unit) {
        // 上一次选中的日期（yyyyMMdd），用于过滤重复回调
        val lastDateForCompare = remember { mutableStateOf("") }

        // The factory runs once to build the DatePicker and attach its listener and decor; update
        // runs on later recompositions with the current calendar.
        AndroidView(
            factory = { ctx ->
                DatePicker(ctx).apply {
                    // Single mode lets the grid hold one selected day at a time.
                    this.setMode(DPMode.SINGLE)
                    this.setLunarDayDisplay(true)
                    this.setTodayDisplay(true)
                    // Null picks are dropped. Each pick is formatted as yyyyMMdd and compared with
                    // the last forwarded day, so tapping the same day again triggers no second
                    // refresh.
                    this.setOnDatePickedListener { pickedDate, _, _ ->
                        if (pickedDate == null) return@setOnDatePickedListener
                        val newDate = dateFormat.format(pickedDate.calendar.time)
                        if (lastDateForCompare.value == newDate) return@setOnDatePickedListener
                        // Stored before the callback so the comparison holds even if the callback
                        // causes a recomposition.
                        lastDateForCompare.value = newDate
                        onDateChanged(pickedDate)
                    }
                    // The cell renderer from the view model decorates each grid cell and is set
                    // once, in the factory.
                    this.setDPDecor(viewModel.createCellRenderer())
                }
            },
            update = { datePicker ->
                // 选中今天时高亮今天，再定位到选中日期
                if (isSameDay(calendar, Calendar.getInstance())) {
                    // Today is highlighted only when the selected day is today; setDate then moves
                    // the grid and receives Calendar.MONTH, which is zero-based.
                    datePicker.highlightToday()
                }
                datePicker.setDate(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
            }
        )
    }

    /**
     * 周标题栏
     */
    @Composable
    fun showWeekLabel() {
        // Falls back to an empty list, so the row stays blank until weekday titles arrive.
        val weekTitles = viewModel.weekdayTitles.observeValueOr(emptyList<String>())
        // SpaceAround gives each title equal space on both sides across the full width.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemeColors.background())
                .height(24.dp)
                .padding(top = 5.dp),
            horizontalArrangement = Arrangement.SpaceAround,
        ) {
            itemsIndexed(weekTitles!!) { _, weekTitle ->
                Text(text = weekTitle)
            }
        }
    }

    /**
     * 内容设置完成后的初始化：加载节假日数据并刷新黄历数据
     */
    override fun onContentSet() {
        // The base setup runs first, and the holiday refresh is requested before the almanac
        // refresh.
        super.onContentSet()
        HolidayApiManager.refreshHolidays(context, "")
        viewModel.refreshAlmanac()
    }

}
