/*
 * Runs a lamp screen built on a two-page ViewPager: page 0 is a BuyFragment created from the
 * "data" argument and page 1 is a MyFragment, with a radio group and a title bar kept in step with
 * the pager. onViewCreated reads the arguments, builds the views, registers an update receiver on
 * the host activity and registers PayResultHandler, and onDestroyView unregisters that receiver.
 * An update broadcast switches to page 1, reloads the lamps and can first run a pay-status check.
 * The back key is intercepted while lampType is nonzero so that a coupon dialog is shown instead.
 */
package com.talvavan.mingdeng.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.talvavan.mingdeng.AppContext
import com.talvavan.mingdeng.R
import com.talvavan.mingdeng.adapter.FragmentAdapter
import com.talvavan.mingdeng.util.PayResultHandler
import com.talvavan.mingdeng.view.GuideDialog
import com.talvavan.mingdeng.view.VipBottomView
import com.talvavan.pay.model.CouponModel
import androidx.viewpager.widget.ViewPager
import android.widget.RadioGroup
import k6.CouponDialogHelper
import oms.mmc.app.fragment.BaseFragment
import oms.mmc.util.PayStatusUtil
import org.json.JSONObject
import yg.AppInitializer
import yg.ConfigManager

/**
 * 祈福明灯主页面
 */
class MDMainFragment : BaseFragment() {
    /**
     * Kept so the update receiver can reload lamps on the same instance that sits on page 1; it
     * stays null until initView runs.
     */
    private var myFragment: MyFragment? = null

    /**
     * Holds the registered receiver so onDestroyView can unregister that same object from the
     * activity.
     */
    private var updateReceiver: UpdateBroadcastReceiver ?= null
    inner class UpdateBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Page 1 is MyFragment, so the user is shown the page whose lamps are reloaded on the
            // next line.
            setCurrentPage(1)
            myFragment?.loadLamps()
            // When the extra is absent it defaults to false, and the pay-status check is skipped.
            if (intent.getBooleanExtra("needDaoLiang", false)) {
                PayStatusUtil.checkPayStatus(activity) { callbackContext, message ->
                    handleDaoLiang(context, callbackContext, message)
                }
            }
            AppContext.getInstance().onLampUpdated()
        }

        /**
         * Forwards the receiver's own context, not the callback's context, to AppContext's onPaid;
         * the callback context is ignored.
         */
        private fun handleDaoLiang(receiverContext: Context, context: Context?, message: String?) {
            AppContext.getInstance().callback.onPaid(receiverContext, message)
        }

    }

    /**
     * Only broadcasts with this action reach the receiver, and the same string must be used by any
     * sender.
     */
    private val updateAction = "qifumingdeng_update"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_mdmain, container, false)
    }
    /**
     * Becomes the "data" argument, or empty when it is missing, and is then passed to
     * BuyFragment.newInstance in initView.
     */
    var lampId:String = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lampId = arguments?.getString("data") ?: ""
        initView(view)
        registerUpdateReceiver()
        PayResultHandler.register(activity)
    }

    private fun registerUpdateReceiver() {
        val filter = IntentFilter(updateAction)
        val receiver = UpdateBroadcastReceiver()
        updateReceiver = receiver
        activity?.let {
            // Registered on the activity rather than the fragment, and not exported, so other apps
            // cannot send this action to it; if the activity is null nothing is registered, but
            // the field is still set.
            ContextCompat.registerReceiver(it, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the VIP bar each time the fragment resumes, which includes returning from
        // another screen.
        vipView.refresh()
    }

    private lateinit var vipView: VipBottomView
    private lateinit var viewPager: ViewPager
    private var lampType = 0
    private var coupon: CouponModel ?= null
    /**
     * Unregisters through the activity, the same context used for registration, so the receiver
     * does not outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (updateReceiver != null) {
            activity?.unregisterReceiver(updateReceiver)
        }
    }

    /**
     * Example: with lampType 2, the first back press shows the coupon dialog, resets lampType to 0
     * and returns true; the next press then reaches the base class.
     */
    override fun dispatchKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (lampType == 0) {
                super.dispatchKeyUp(keyCode, event)
            } else {
                AppContext.getInstance().checkPendingDialog()
                CouponDialogHelper.showDialog(activity, lampType, coupon)
                lampType = 0
                true
            }
        } else {
            super.dispatchKeyUp(keyCode, event)
        }
    }
    /**
     * Must run before registerUpdateReceiver's broadcasts can arrive, because setCurrentPage reads
     * the lateinit viewPager.
     */
    private fun initView(view: View) {
        vipView = view.findViewById(R.id.vipView)
        viewPager = view.findViewById(R.id.viewPager)
        val lampButtonGroup = view.findViewById<RadioGroup>(R.id.lampButtonGroup)
        vipView.setContent("会员免费点亮90天任意灯", "祈福许愿 全场7折", "立省¥68")
        val lampBuy = view.findViewById<RadioButton>(R.id.lampBuy)
        val lampCenter = view.findViewById<RadioButton>(R.id.lampCenter)
        val qfmdTitleNameView = view.findViewById<TextView>(R.id.qfmdTitleNameView)
        val qfmdTitleLeftView = view.findViewById<View>(R.id.qfmdTitleLeftView)

        // 是否隐藏返回按钮
        val isHideBack = arguments?.getBoolean("isHideBackBtn", false)?:false
        // When the back button is hidden it gets no listener; otherwise a tap goes through the
        // same back-key path as the hardware key.
        if (isHideBack) {
            qfmdTitleLeftView.visibility = View.GONE
        } else {
            qfmdTitleLeftView.setOnClickListener {
                dispatchKeyUp(KeyEvent.KEYCODE_BACK, null)
            }
        }
        // This runs once, before the adapter is attached below, so the label follows the starting
        // page and page changes never update it.
        if (viewPager.currentItem == 0) {
            vipView.setJoinBtnUmeng("明灯_首页_VIP购买：v1024_qfmd_sy_vip")
        } else {
            vipView.setJoinBtnUmeng("明灯_灯_点灯_VIP:v1024_mingdeng_vip")
        }
        val fragments: MutableList<Fragment> = ArrayList()
        val myPagerTitles = arrayOf(getString(R.string.md_qingdengge), getString(R.string.md_gongdengge))
        myFragment = MyFragment()
        fragments.add(BuyFragment.newInstance(lampId))
        fragments.add(myFragment as MyFragment)
        // The order of fragments fixes the indexes used everywhere else: 0 is BuyFragment and 1 is
        // MyFragment.
        val adapter = FragmentAdapter(childFragmentManager, fragments, mutableListOf(*myPagerTitles))
        viewPager.adapter = adapter
        val qfmdTitleRightView = view.findViewById<TextView>(R.id.qfmdTitleRightView)
        qfmdTitleRightView.visibility = View.VISIBLE
        qfmdTitleRightView.setText(R.string.md_shuoming)
        qfmdTitleRightView.setOnClickListener { showGuideDialog() }
        // Page 0 restores the guide button; page 1 reconfigures the right title view from remote
        // config.
        viewPager.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    lampBuy.isChecked = true
                    lampCenter.isChecked = false
                    qfmdTitleNameView.setText(getString(R.string.md_qingdengge))
                    qfmdTitleRightView.visibility = View.VISIBLE
                    qfmdTitleRightView.setText(R.string.md_shuoming)
                    qfmdTitleRightView.setOnClickListener { v: View? -> showGuideDialog() }
                } else {

                    // 自定义事件-我的明灯
                    AppInitializer.onEventWithLabel(this@MDMainFragment.context, "qfmd_qingdengge_diandeng_click", "点击我的明灯")
                    lampBuy.isChecked = false
                    lampCenter.isChecked = true
                    qfmdTitleNameView.setText(getString(R.string.md_gongdengge))

                    // The inline JSON is the default used when the config has no value for this
                    // key.
                    val confignJson = ConfigManager.getInstance().getString(requireContext(),
                        "mingdeng_right_url", "{\"isShow\":true,\"title\":\"在线明灯\",\"url\":\"https://online.example/xuyuandiandeng/index.html\"}")
                    try {
                        val jo = JSONObject(confignJson)
                        // Shown only when both the config flag and AppContext allow it; otherwise
                        // the right view is hidden.
                        if (jo.optBoolean("isShow", false) && AppContext.getInstance().isShowOnline()) {
                            qfmdTitleRightView.visibility = View.VISIBLE
                            qfmdTitleRightView.text = jo.getString("title")
                            qfmdTitleRightView.setOnClickListener {
                                AppContext.getInstance().callback.openUrl(requireActivity(), jo.optString("url"))
                            }
                        } else {
                            qfmdTitleRightView.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
        // Radio selections move the pager, and the pager listener in turn sets the checked state
        // and the title.
        lampButtonGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.lampBuy) {
                AppInitializer.onEvent(context, "明灯_首页_请灯阁：v1024_qfmd_sy_qingdengge")
                viewPager.currentItem = 0
            } else {
                viewPager.currentItem = 1
            }
        }

        // Checked again on the back path in dispatchKeyUp.
        AppContext.getInstance().checkPendingDialog()
    }

    private fun showGuideDialog() {

        // 自定义事件-点击说明
        AppInitializer.onEventWithLabel(context, "qfmd_qingdengge_diandeng_click", "点击说明")
        val dialog = GuideDialog(context, 0, true)
        // If there is no activity or display, the dialog is never shown.
        val display = activity?.windowManager?.defaultDisplay
        if (display != null) {
            // Makes the dialog match the display width; assigning the attributes back on the next
            // line makes the window apply the change.
            dialog.window?.attributes?.width = display.width
            dialog.window?.attributes = dialog.window?.attributes
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    /**
     * Logs the home event once per fragment creation, not on each resume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 自定义事件-首页
        AppInitializer.onEvent(context, "qfmd_qingdengge_diandeng_home")
    }

    private fun setCurrentPage(page: Int) {
        // Elvis binds tighter than <, so a missing adapter gives a count of 0 and every page is
        // rejected; with 2 pages, page 1 is accepted and page 2 is ignored.
        if (page >= 0 && page < viewPager.adapter?.count ?: 0) {
            viewPager.currentItem = page
        }
    }

    companion object
}
