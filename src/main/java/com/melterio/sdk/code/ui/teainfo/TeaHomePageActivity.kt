/*
 * Shows a teacher's home page for the uid passed in the "TEACHER_UID" extra, loading it through
 * TeaInfoViewModel and filling two lists from its LiveData: a fixed top list (profile, seniority)
 * and a scrolling main list (content, comments, spacer). A three-tab TabLayout and the main
 * RecyclerView drive each other: picking a tab scrolls the list, and the accumulated scroll offset
 * picks a tab, with the tabSwitching and userTouching flags stopping each from feeding back into
 * the other. When a service is picked in the list, ChatViewModel fetches its price, and a success
 * swaps the consult button for a bottom bar with the price and an order button. onCreate wires
 * views and observers before the first load, so the first results are never missed.
 */
package com.melterio.sdk.code.ui.teainfo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melterio.sdk.AppNavigator
import com.melterio.sdk.R
import com.melterio.sdk.code.dialog.WaitLoadingController
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.User
import com.melterio.sdk.code.ui.teainfo.item.EvaluateViewBinder
import com.melterio.sdk.code.ui.teainfo.item.NoCommentViewBinder
import com.melterio.sdk.code.ui.teainfo.item.SpaceViewBinder
import com.melterio.sdk.code.ui.teainfo.item.TeaInfoContentViewBinder
import com.melterio.sdk.code.ui.teainfo.item.TeaInfoTopViewBinder
import com.melterio.sdk.code.ui.teainfo.item.teacherseniorty.TeacherSeniorityViewBinder
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.code.viewModel.TeaInfoViewModel
import com.melterio.sdk.widget.StatusView
import ext.dp
import ext.findView
import ext.gone
import ext.isNotNull
import ext.isNull
import ext.onClick
import ext.visible
import items.EmptyCommentItem
import items.SpaceItem
import items.TeacherInfo
import kotlin.math.absoluteValue
import statusbar.StatusBarHelper
import util.ResultHelper
import util.SpanBuilder

class TeaHomePageActivity : AppCompatActivity() {
    private val statusView by lazy { findView<StatusView>(R.id.statusView) }
    private val refreshView by lazy { findView<SmartRefreshLayout>(R.id.refresh_view) }
    private val recyclerViewTop by lazy { findView<RecyclerView>(R.id.recyclerview_top) }
    private val recyclerView by lazy { findView<RecyclerView>(R.id.recycler_view) }
    private val bottomView by lazy { findView<RelativeLayout>(R.id.bottom_view) }
    private val chatView by lazy { findView<TextView>(R.id.tv_consult) }
    private val priceView by lazy { findView<TextView>(R.id.tv_service_price) }
    private val createOrderView by lazy { findView<TextView>(R.id.tv_order_now) }//立即下单

    private val tabLayout by lazy { findView<TabLayout>(R.id.tab_layout) }

    private val loadingController by lazy {
        WaitLoadingController(this, this)
    } //加载中弹窗
    /**
     * Built with its constructor rather than through ViewModelProvider, so each activity instance
     * gets a new ChatViewModel.
     */
    private val chatViewModel = ChatViewModel()
    private val viewModel by lazy {
        ViewModelProvider(this).get(TeaInfoViewModel::class.java)
    }
    /**
     * Backing list for topAdapter; it is changed in place and then topAdapter.notifyDataSetChanged
     * is called, so it must stay the same instance.
     */
    private val itemListTop: ArrayList<Any> by lazy {
        ArrayList()
    }
    private val topAdapter by lazy {
        MultiTypeAdapter(itemListTop)
    }

    /**
     * Uses MyLayoutManager, so the top list never scrolls by itself.
     */
    private val topLayoutManager by lazy {
        MyLayoutManager(this)
    }

    /**
     * Backing list for the main adapter; like itemListTop, it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private val itemList: ArrayList<Any> by lazy {
        ArrayList()
    }
    private val adapter by lazy {
        MultiTypeAdapter(itemList)
    }
    private val layoutManager by lazy {
        LinearLayoutManager(this)
    }

    /**
     * When true, the next onTabSelected is swallowed and clears the flag, so a tab picked by code
     * does not scroll the list.
     */
    private var tabSwitching = false

    /**
     * Despite its name, this holds the size of the services list (set in the teacherServices
     * observer). The scroll thresholds and pinnedTop depend on it.
     */
    private var evaluateCount = 0

    private var teacherUid: String = ""
    /**
     * Empty means no service is selected; set from the content helper's callback and sent with
     * createOrder.
     */
    private var selectedTeacherId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_activity_tea_home_page)
        StatusBarHelper.setTransparent(this)
        initViews()
        setupRecyclerViews()
        registerItemBinders()
        observeViewModel()
        // Read after the observers are registered; an absent extra becomes "", which is still
        // passed to loadTeaInfo.
        teacherUid = intent.getStringExtra("TEACHER_UID") ?: ""
        viewModel.loadTeaInfo(teacherUid)
    }

    private fun initViews() {
        // the layout has no default header, and without one a refresh never ends (BasePage sets the same)
        refreshView.setRefreshHeader(ClassicsHeader(this))
        // A refresh reloads everything and hides the price bar, so the consult button shows until
        // a new price arrives.
        refreshView.setOnRefreshListener { _ ->
            viewModel.loadTeaInfo(teacherUid)
            bottomView.visibility = View.GONE
            chatView.visible()
        }

        // 服务价格
        priceView.onClick {
            AppNavigator.openChat(this@TeaHomePageActivity, teacherUid)
        }
        createOrderView.onClick {
            // The dialog is dismissed in the createOrderLiveData observer on either outcome.
            loadingController.showDialog()
            // 创建订单
            chatViewModel.createOrder(selectedTeacherId, teacherUid)
        }

        // 咨询
        chatView.onClick {
            AppNavigator.openChat(this@TeaHomePageActivity, teacherUid)
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Selections made by selectTab while scrolling land here with the flag set and do
                // no scrolling.
                if (tabSwitching) {
                    tabSwitching = false
                    return
                }
                // Stops onScrolled from picking tabs during the scroll below, until the next touch
                // on the list clears it.
                userTouching = true
                when (tab.position) {
                    0 -> {
                        // 滚动到顶部
                        recyclerView.smoothScrollToPosition(0)
                    }
                    1 -> {
                        // Jumps to the end without animation, then on the next frame
                        // smooth-scrolls back to position 1.
                        recyclerView.scrollToPosition(itemList.size-1)
                        recyclerView.post {
                            // 再次滚动到第二个位置
                            recyclerView.smoothScrollToPosition(1)
                        }

                    }
                    2 -> {
                        // 滚动到最后
                        layoutManager.scrollToPosition(itemList.size-1)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.chat_introduce)))
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.chat_server)))
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.chat_comment)))
        //折叠
        val navigationHeight = StatusBarHelper.getStatusBarHeight(this)
         // This cast throws unless holderView sits inside a LinearLayout. The same params object
         // is changed and reassigned whenever the height changes.
         val layoutParams = findViewById<View>(R.id.holderView).layoutParams as LinearLayout.LayoutParams
        val appbar = findViewById<AppBarLayout>(R.id.appbar)
        // The offset runs from 0 (expanded) to -totalScrollRange (collapsed). Example: a 72px
        // status bar and an offset of half the range give proportion -0.5 and height 36.
        appbar.addOnOffsetChangedListener(AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> { appBarLayout, offset ->
            val proportion = offset * 1.0f / appBarLayout.totalScrollRange
            val height = (navigationHeight * proportion).toInt().absoluteValue
            // Skips unchanged heights so the layout is not requested again on every offset
            // callback.
            if (layoutParams.height == height) return@BaseOnOffsetChangedListener
            layoutParams.height = height

            // Assigning the params again is what makes the view lay out again; changing the fields
            // alone does not.
            findViewById<View>(R.id.holderView).layoutParams = layoutParams

        })

    }

    private fun observeViewModel() {

        // finishRefresh runs on both success and failure, so pull-to-refresh always ends.
        viewModel.userInfo.observe(this) {
            val result = it
            refreshView.finishRefresh()
            if (result.success() && result.data.isNotNull()) {
                statusView.showContent()
                // Both lists are emptied here. The main list is filled again only by the
                // teacherServices observer, and the top list gets its seniority from its own
                // observer.
                itemList.clear()
                itemListTop.clear()
                result.data?.let { user ->
                    itemListTop.add(user)
                }
                adapter.notifyDataSetChanged()
                topAdapter.notifyDataSetChanged()
                // The seniority binder is registered only here, after a user has loaded.
                showTeacherSeniority(result.data as User)
            } else {
                statusView.showError()
            }
        }
        //老师资历信息
        viewModel.teacherSeniority.observe(this) {
            val result = it
            if (result.success() && result.data.isNotNull()) {
                result.data?.let { seniority ->
                    itemListTop.add(seniority)
                }
                topAdapter.notifyDataSetChanged()
            }
        }


        // Adds nothing unless userInfo and evaluates already hold data when the services arrive.
        // Each delivery appends to itemList without clearing it.
        viewModel.teacherServices.observe(this) {
            val result = it
            if (result.success() && result.data.isNotNull()) {
                val teacherInfo = viewModel.userInfo.value?.data
                teacherInfo?.let { user ->
                    val list = result.data?.list
                    list?.let { r ->
                        val evaluates =
                            (viewModel.evaluates.value as HttpModel<HttpListModel<EvaluateResult>>?)?.data?.list
                        if (evaluates != null) {
                            evaluateCount = r.size
                            itemList.add(TeacherInfo(user, r, evaluates))
                            adapter.notifyDataSetChanged()

                            // The lambda receives the picked item, or null when nothing is picked.
                            CenterContentUiHelper(this, TeacherInfo(user, r, evaluates), adapter, itemList) {
                                if (it.isNull()) {
                                    selectedTeacherId = ""
                                    bottomView.gone()
                                    chatView.visible()
                                } else {
                                    // Throws if the picked item has a null id. Otherwise the price
                                    // request runs, and its observer shows the bottom bar.
                                    selectedTeacherId = it!!.id!!
                                    chatViewModel.getTeacherServerPrice(selectedTeacherId, teacherUid)
                                }
                            }
                            // A spacer is appended when there are fewer than 3 services. For
                            // example, 2 services give TeacherInfo followed by a SpaceItem.
                            if (r.size < 3) {
                                itemList.add(SpaceItem())
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }

            }
        }


        // A failed price call leaves the bar and the consult button as they were.
        chatViewModel.serverPriceLiveData.observe(this) {
            val result = it
            if (result.success()) {
                priceView.text = buildPriceText(result.data?.finalPrice)
                bottomView.visibility = View.VISIBLE
                chatView.gone()
            }
        }

        // Dismissing first closes the dialog whether or not the order succeeded.
        chatViewModel.createOrderLiveData.observe(this) {
            loadingController.dismissDialog()
            if (it.success()) {
                // 创建订单成功
                AppNavigator.openWeb()
            }
        }

        // Any error reported by the view model replaces the content with the error state.
        viewModel.error.observe(this) {
            statusView.showError()

        }
    }

    private var userTouching = false//标记是否是点击 Tab 触发的滚动
    /**
     * The sum of dy since the list was set up, clamped at 0 at the start of each scroll event.
     */
    private var scrollOffset = 0
    /**
     * Set by the comment and empty-comment binder callbacks. When true and there are at least 3
     * services, tabs are chosen relative to tabSwitchOffset.
     */
    private var pinnedTop = false
    /**
     * Records scrollOffset at the first pinned scroll event. Nothing shown resets it to 0 after
     * that.
     */
    private var tabSwitchOffset = 0
    private var scrollThreshold = 0
    private var collapseThreshold = 0

    private fun setupScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolls started by a tab tap are ignored, so they cannot pick a different tab.
                if (userTouching) return
                // The clamp runs before dy is added, so an upward scroll past 0 leaves a negative
                // value until the next event.
                if (scrollOffset < 0) scrollOffset = 0
                // Set before any selectTab below, so the onTabSelected that follows is swallowed
                // and a tab change driven by scrolling does not scroll the list again. Reselecting
                // the current tab fires onTabReselected instead, so the flag is cleared once the
                // selection below is done.
                tabSwitching = true
                scrollOffset += dy

                // With more than 3 services, the tabs switch at 180dp, and unpinning needs a 30px
                // margin (raw pixels, not dp).
                if (evaluateCount > 3) {
                    //滑动距离的阈值
                    scrollThreshold = 30
                    // 滚动临界值
                    collapseThreshold = 180.dp
                } else {
                    collapseThreshold = 200.dp
                    scrollThreshold = 0
                }

                // Example: with tabSwitchOffset 900 and a threshold of 30, scrolling back below
                // 870 unpins.
                if (scrollOffset < tabSwitchOffset - scrollThreshold) {
                    pinnedTop = false
                }

                // Fewer than 3 services always takes this branch. With 3 or more, it is taken only
                // while unpinned.
                if (!pinnedTop || evaluateCount < 3) {
                    // Tab 2 is picked from the offset alone only when there are fewer than 3
                    // services, at 1.4 times the threshold. For example, 200dp * 1.4 = 280dp.
                    if (scrollOffset > collapseThreshold * 1.4 && !pinnedTop && evaluateCount < 3) {
                        tabLayout.selectTab(tabLayout.getTabAt(2))
                    } else if (scrollOffset > collapseThreshold && !pinnedTop) {
                        tabLayout.selectTab(tabLayout.getTabAt(1))
                    } else {
                        tabLayout.selectTab(tabLayout.getTabAt(0))
                    }
                } else {
                    // Example: at 3x density, 180dp is 540px. With tabSwitchOffset 900, tab 2 is
                    // selected once the offset passes 1440.
                    if (tabSwitchOffset == 0) tabSwitchOffset = scrollOffset
                    if (scrollOffset - tabSwitchOffset > collapseThreshold) {
                        tabLayout.selectTab(tabLayout.getTabAt(2))
                    } else {
                        tabLayout.selectTab(tabLayout.getTabAt(1))
                    }
                }
                tabSwitching = false
            }

        })
    }

    /**
     * The comment and empty-comment binders call back to set pinnedTop. It is true only when there
     * are more than 2 services.
     */
    private fun registerItemBinders() {

        topAdapter.register(User::class.java, TeaInfoTopViewBinder())
        adapter.apply {
            register(SpaceItem::class.java, SpaceViewBinder())
            register(EmptyCommentItem::class.java, NoCommentViewBinder {
                pinnedTop = evaluateCount > 2
            })//空数据
            register(EvaluateResult::class.java, EvaluateViewBinder {
                pinnedTop = evaluateCount > 2
            })//评价
            register(
                TeacherInfo::class.java,
                TeaInfoContentViewBinder {
                    // Selecting tab 0 here goes through onTabSelected, so unless tabSwitching is
                    // set it also smooth-scrolls the list to the top.
                    tabLayout.selectTab(tabLayout.getTabAt(0))
                }
            ) //内容
        }

    }

    private fun showTeacherSeniority(user: User) {
        // Called on every successful userInfo, so the binder is registered again with the new
        // user's year, title and introduction.
        topAdapter.register(TeacherSeniorityModel::class.java, TeacherSeniorityViewBinder(this, user.workYear, user.jobTitle, user.introduce) {
        })
    }


    /**
     * Builds the tip text, then the price in c_ffb30b at 1.8x size, a space, and the unit in the
     * same colour at 1.2x size.
     */
    private fun buildPriceText(price: String?): SpanBuilder {
        return SpanBuilder().append(getString(R.string.chat_need_pay_tip))
            .appendWithSpans(
                price, ForegroundColorSpan(resources.getColor(R.color.c_ffb30b)),
                RelativeSizeSpan(1.8f)
            )
            .append(" ")
            .appendWithSpans(
                getString(R.string.chat_service_price_unit),
                ForegroundColorSpan(resources.getColor(R.color.c_ffb30b)),
                RelativeSizeSpan(1.2f)
            )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerViews() {
        recyclerView.apply {
            // With no item animator, each notifyDataSetChanged redraws rows without change
            // animations.
            itemAnimator = null
            layoutManager = this@TeaHomePageActivity.layoutManager
            adapter = this@TeaHomePageActivity.adapter
        }
        setupScrollListener()
        // 用户触摸时，清除 Tab 触发滚动的标记
        recyclerView.setOnTouchListener { v, event ->
            userTouching = false
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                // 延迟后再允许 tab 切换
                recyclerView.postDelayed({ tabSwitching = false }, 500)
            }
            false
        }
        recyclerViewTop.apply {
            itemAnimator = null
            layoutManager = topLayoutManager
            adapter = topAdapter
        }
        // Nested scrolling is off, so drags on the top list are not passed to the collapsing app
        // bar.
        recyclerViewTop.isNestedScrollingEnabled = false

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ResultHelper decides whether the returned data is a success. Only a success opens the
        // chat, and a failure is ignored.
        ResultHelper.handleResult(requestCode, resultCode, data, object : ResultHelper.ResultListener {
            override fun onSuccess(orderNo: String?) {
                AppNavigator.openChat(this@TeaHomePageActivity, teacherUid)
            }

            override fun onFailure() {
            }

        })
    }


    /**
     * Reports that it cannot scroll vertically, so the top list shows its rows and the surrounding
     * layout does the scrolling.
     */
    class MyLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun canScrollVertically(): Boolean {
            // 禁止垂直滚动
            return false
        }
    }

    companion object {
    }

}
