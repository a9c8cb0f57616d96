/*
 * Shows a paged list of bounty questions split into category tabs, with an unread-message badge,
 * an identity switch and a publish button. initView wires everything: the view model gets the
 * activity first, the category callback fills the tabs, and selecting a tab writes that category's
 * id into the view model before refreshing the list. The publish button's visibility follows the
 * cached identity type. It is set in onResume, after the identity dialog closes, and after a login
 * broadcast whose result is certified. Each question row uses one of two binders, chosen from that
 * same cached identity type. launcher comes from a hosting BountyQuestionActivity in
 * loadInitialData, and publishing needs it.
 */
package com.velviria.bountycommunity.question.fragment

import com.velviria.bountycommunity.utils.showDialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.talvavan.pay.ToastUtils
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityListFragment
import com.velviria.bountycommunity.bean.BountyQuestionAskBean
import com.velviria.bountycommunity.question.activity.BountyQuestionActivity
import com.velviria.bountycommunity.question.adapter.BountyQuestionItemAskBinder
import com.velviria.bountycommunity.question.adapter.BountyQuestionItemAskMasterBinder
import com.velviria.bountycommunity.question.dialog.BountyQuestionCategoryDialog
import com.velviria.bountycommunity.question.dialog.QuestionNoReplyTipDialog
import com.velviria.bountycommunity.question.viewmodel.BountyQuestionViewModel
import com.velviria.bountycommunity.utils.CacheHelper
import com.velviria.bountycommunity.utils.ComponentsBroadcastReceiver
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.yuanbao.dialog.ChangeIdentityDialog
import ext.dp2px
import jf.clickNoRepeat
import oms.mmc.actresult.launcher.StartActivityLauncher
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.BCPageCommonHelper
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import config.FastListConfig
import util.DimenUtils
import y8.LoginHelper

class BountyQuestionFragment : BaseCommunityListFragment() {
	/**
	 * Filled from the host activity in loadInitialData while still null. If it stays null, the
	 * publish click does nothing after the login check.
	 */
	var launcher: StartActivityLauncher? = null
	private var tabLayout: TabLayout? = null
	private var askPublishButton: Button? = null
	
	/**
	 * Scoped to this fragment and read through the bountyViewModel getter below, so the list and
	 * every callback share one instance.
	 */
	private val viewModelLazy: Lazy<BountyQuestionViewModel> = viewModels()
	
	/**
	 * The base list runs on this same model, which also holds the category id and status set here.
	 */
	override fun createViewModel(): BaseFastViewModel {
		return bountyViewModel
	}
	
	override fun initView(view: View) {
		// The activity is attached before super.initView, so it is in place before the base class
		// builds the list.
		bountyViewModel.attachActivity(_mActivity)
		super.initView(view)
		val toolbarView = view.findViewById<TopBarView>(R.id.vTopBarView)
		val cl_bounty_question_top = view.findViewById<View>(R.id.vBountyQuestionChangeIdentityBarrier)
		val tvIdentity = view.findViewById<TextView>(R.id.tvBountyQuestionChangeIdentity)
		val ivMsg = view.findViewById<ImageView>(R.id.ivBountyQuestionAskMsg)
		val tvMsg = view.findViewById<TextView>(R.id.tvBountyQuestionAskMsgCount)
		tabLayout = view.findViewById<TabLayout>(R.id.vTabLayout)
		val qaCategoryChooseBtn = view.findViewById<Button>(R.id.tvBountyQuestionCategoryChooseBtn)
		val recyclerView = view.findViewById<RecyclerView>(R.id.vRecyclerView)
		val ll_ask_bottom: View? = view.findViewById<View>(R.id.vBountyQuestionAskBottom)
		askPublishButton = view.findViewById<Button>(R.id.tvBountyQuestionAskPublish)
		
		// Both argument flags default to true when there are no arguments or the key is absent.
		toolbarView.setNeedStatusBarHeight(arguments?.getBoolean("needStatusBarHeight", true) ?: true) //是否需要补齐状态栏高度
		
		if (arguments?.getBoolean("isShowBackIcon", true) ?: true) {
			toolbarView.setBackIconVisibility(View.VISIBLE)
			cl_bounty_question_top.visibility = View.VISIBLE
		} else {
			toolbarView.setBackIconVisibility(View.GONE)
			cl_bounty_question_top.visibility = View.GONE
		}
		
		// Zero keeps the layout's own margin. The value is applied only if the bottom bar exists
		// and uses MarginLayoutParams.
		val bottomMargin = arguments?.getFloat("bottomMargin", 0f) ?: 0f
		if (bottomMargin != 0f) {
			val params = ll_ask_bottom?.layoutParams
			if (params is ViewGroup.MarginLayoutParams) {
				params.bottomMargin = DimenUtils.toPx(bottomMargin).toInt()
			}
		}
		
		//获取消息数的接口
		bountyViewModel.setMsgCountListener(_mActivity) { msgCount ->
			if (msgCount.isNullOrEmpty() || msgCount == "0") {
				// The badge hides for a null, empty or "0" count. Any other string, such as "12",
				// is shown as given.
				tvMsg.visibility = View.GONE
			} else {
				tvMsg.visibility = View.VISIBLE
				tvMsg.text = msgCount
			}
		}
		
		//用户身份变更
		tvIdentity.clickNoRepeat {
			// The list refreshes first so rows rebind with the new identity. A result of 0 shows
			// the publish button and any other value hides it.
			ChangeIdentityDialog(_mActivity) { isChoose ->
				fastListView?.refresh()
				
				//根据用户身份状态来判断是否显示
				if (isChoose == 0) {
					askPublishButton?.visibility = View.VISIBLE
				} else {
					askPublishButton?.visibility = View.GONE
				}
			}.showDialog()
		}
		
		//消息点击
		ivMsg.clickNoRepeat {
			if (!LoginHelper.getInstance().isLogin()) {
				LoginHelper.getInstance().getNavigator().goLogin(_mActivity)
				return@clickNoRepeat
			}
			
			CommunityIntentHelper.startUserMessageList(_mActivity)
		}
		
		if (tabLayout != null) {
			// A non-empty list is appended to categories, and then a tab is added for every entry.
			// Tab index therefore matches list index, which loadSelectedCategory relies on.
			bountyViewModel.setCategoryCallback { list ->
				if (list.isEmpty()) {
					return@setCategoryCallback
				}
				bountyViewModel.categories.addAll(list)
				for (bean in bountyViewModel.categories) {
					if (tabLayout != null)
						tabLayout!!.addTab(tabLayout!!.newTab().setText(bean.name))
				}
			}
		}
		
		// Selecting a tab always loads its category. Reselecting the current tab reloads only
		// while the view model's status flag is set.
		tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: TabLayout.Tab?) {
				loadSelectedCategory()
			}
			
			override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
			override fun onTabReselected(tab: TabLayout.Tab?) {
				if (bountyViewModel.isStatusSet()) {
					loadSelectedCategory()
				}
			}
		})
		
		// Does nothing until categories have loaded.
		qaCategoryChooseBtn.clickNoRepeat {
			if (tabLayout == null) return@clickNoRepeat
			if (bountyViewModel.categories.isEmpty()) return@clickNoRepeat
			
			val position = tabLayout!!.selectedTabPosition //当前选中position
			val categories = bountyViewModel.categories
			// The dialog opens on the current tab. A non-null id is stored as the status before
			// the tab is selected. If that tab is already selected, the reselect path can still
			// reload.
			BountyQuestionCategoryDialog(_mActivity, position, categories) { pos, id ->
				if (id != null) {
					bountyViewModel.setStatus(id)
				}
				tabLayout?.getTabAt(pos)?.select()
			}.showDialog()
		}
		
		
		recyclerView.addItemDecoration(
			ItemDecoration(
				15.dp2px(),
				10.dp2px(),
				15.dp2px(),
				25.dp2px(),
				"linear_vertical_type",
				10.dp2px()
			)
		)
		
		//悬赏发布
		askPublishButton?.let {
			it.clickNoRepeat {
				if (!LoginHelper.getInstance().isLogin()) {
					LoginHelper.getInstance().getNavigator().goLogin(_mActivity)
					return@clickNoRepeat
				}
				
				// requestArchives needs the launcher. Without an archive, publishing continues in
				// its callback after the archive request, and a toast asks for one.
				if (launcher == null) return@clickNoRepeat
				if (!UserArchivesManager.getInstance().hasArchive()) {
					UserArchivesManager.getInstance().requestArchives(_mActivity, launcher!!) {
						CommunityIntentHelper.startBountyPublish(_mActivity)
					}
					ToastUtils.show(context, "请添加档案后再发布")
					return@clickNoRepeat
				}
				CommunityIntentHelper.startBountyPublish(_mActivity)
			}
		}
		
		//用户登录/登出接受器
		addUserLoginReceiver(_mActivity)
	}
	
	override fun configure(config: FastListConfig) {
		super.configure(config)
		config.setLayoutId(R.layout.fragment_bounty_question_ask)
	}
	
	/**
	 * The shared page binders are registered first. The question bean then gets two binders, and
	 * the linker picks one per item at bind time.
	 */
	override fun onItemRegister(adapter: RAdapter) {
		val config = BCPageConfig()
		config.dataLoader = CommunityLibManager.instanceLazy.listener
		BCPageCommonHelper.registerViewBinders(_mActivity, adapter, config)
		
		adapter.register(BountyQuestionAskBean::class.java)
			.to(BountyQuestionItemAskBinder(_mActivity),
				BountyQuestionItemAskMasterBinder(_mActivity))
			.withKotlinClassLinker { _, _ ->
				if (CacheHelper.getIdentityType() == 1) {
					BountyQuestionItemAskMasterBinder::class
				} else {
					BountyQuestionItemAskBinder::class
				}
			} //悬赏
	}
	
	override fun loadInitialData() {
		super.loadInitialData()
		
		// Only a BountyQuestionActivity host supplies a launcher. Other hosts leave it null.
		if (launcher == null && _mActivity is BountyQuestionActivity) {
			launcher = (_mActivity as BountyQuestionActivity).launcher
		}
		
		// The no-reply tip appears only when the view model invokes this callback.
		bountyViewModel.getNoReplyQuestionStatus { showNoReplyDialog() }
	}
	
	private val bountyViewModel: BountyQuestionViewModel
		get() = viewModelLazy.value
	
	/**
	 * The selected tab position is used directly as the index into categories.
	 */
	private fun loadSelectedCategory() {
		tabLayout?.let {
			val position = it.selectedTabPosition
			val id = bountyViewModel.categories.get(position).id
			bountyViewModel.setCategoryId(id)
			fastListView?.refresh()
			// Clearing the flag stops later reselects from reloading until the status is set
			// again.
			bountyViewModel.setStatusSet(false)
		}
	}
	
	//添加用户登录注册广播接收器
	private fun addUserLoginReceiver(activity: FragmentActivity) {
		// The observer follows the activity's lifecycle, not the fragment's. Action 3 marks a
		// login.
		activity.lifecycle.addObserver(ComponentsBroadcastReceiver(activity) { action ->
			if (action == 3) { //登录
				YuanBaoRepository.getTeacherCertified { bean, _ ->
					if (bean != null && bean.isGotCertified()) { //是否认证
						CacheHelper.saveIdentity(1)
						
						fastListView?.refresh()
						askPublishButton?.visibility = View.GONE
					}
				}
			}
		})
	}
	
	private fun showNoReplyDialog() {
		// Confirming the dialog tells the view model to cancel the no-reply status.
		QuestionNoReplyTipDialog(_mActivity) {
			bountyViewModel.cancelNoReplyQuestionStatus()
		}.showDialog()
	}
	
	override fun onResume() {
		super.onResume()
		
		// The unread count is fetched on every resume. Publish visibility is then reset from the
		// cache, so 0 shows the button and anything else hides it.
		bountyViewModel.msgUnreadCount()
		if (CacheHelper.getIdentityType() == 0) {
			askPublishButton?.visibility = View.VISIBLE
		} else {
			askPublishButton?.visibility = View.GONE
		}
	}
}
