/*
 * Shows a reward screen for one room user. It loads preset amounts from ChatViewModel into a
 * two-column grid, lets the user pick a preset or type a custom amount, and on submit asks the
 * view model for a reward order. The chosen amount lives in selectedAmount: the grid's click
 * handler writes it, and the custom field overwrites it at submit time. A successful order posts
 * its trade number on a DataBus channel and then calls AppNavigator.openWeb(). The outcome comes
 * back through onActivityResult, where ResultHelper picks the success or failure branch.
 */
package com.melterio.sdk.code.ui.chat

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.melterio.sdk.AppNavigator
import com.melterio.sdk.R
import com.melterio.sdk.code.BindOrderTypeEnum
import com.melterio.sdk.code.dialog.WaitLoadingController
import com.melterio.sdk.code.item.RewardBinder
import com.melterio.sdk.code.model.http.RewardResult
import com.melterio.sdk.code.model.msg.RoomUserModel
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.socket.model.BindPayOrderModel
import com.melterio.sdk.widget.BaseListView
import eventbus.DataBus
import ext.loadImage
import ext.onClick
import util.ResultHelper
import util.ViewUtils.showToast
import statusbar.StatusBarHelper

class RewardActivity : AppCompatActivity() {
    private val chatViewModel by lazy {
        ViewModelProvider(this).get(ChatViewModel::class.java)
    }
    private var loadingController: WaitLoadingController? = null

    /**
     * Holds the coin value of the last tapped preset and stays empty until a preset is tapped.
     * Submitting with custom text copies that text into this field, and the value is kept
     * afterwards.
     */
    private var selectedAmount = ""
    
    private fun initView() {
        val left = findViewById<View>(R.id.left)
        left.onClick {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_reward)

        val customInput = findViewById<EditText>(R.id.custom_input)

        // The launching intent must carry a RoomUserModel under "data"; otherwise the cast throws
        // and the screen fails to open.
        val roomUserModel = intent.getSerializableExtra("data") as RoomUserModel

        findViewById<ImageView>(R.id.teacher_avatar).loadImage(roomUserModel.avatar)
        findViewById<TextView>(R.id.teacher_name).text = roomUserModel.nickname

        loadingController = WaitLoadingController(this, this)
        val rewardNow = findViewById<View>(R.id.reward_now)
        rewardNow.onClick {
            // With a null user id the tap does nothing: no toast and no request.
            roomUserModel.id?.let { userId ->
                if (TextUtils.isEmpty(selectedAmount) && TextUtils.isEmpty(customInput.text.toString())) {
                    showToast(R.string.chat_please_choose_money)
                    return@onClick
                }

                // A custom amount takes precedence over the selected preset
                if (!TextUtils.isEmpty(customInput.text.toString())) {
                    selectedAmount = customInput.text.toString()
                }

                // The dialog is dismissed in the callback whatever the outcome. A failed result or
                // a missing outTradeNo ends there, with no message to the user.
                loadingController?.showDialog()
                chatViewModel.reward(userId, selectedAmount) { model->
                    loadingController?.dismissDialog()
                    if (model.success()) {
                        // The order number is posted with the REWARD order type before the
                        // navigation call.
                        model.data?.outTradeNo?.let { orderNo->
                            DataBus.getInstance()
                                .channel<BindPayOrderModel>("KET_REWARD_EVENT")
                                .setValue(BindPayOrderModel(orderNo, BindOrderTypeEnum.REWARD.code))
                            AppNavigator.openWeb()
                        }
                    }
                }
            }
        }

        val moneyList = findViewById<BaseListView>(R.id.money_list)
        moneyList.refreshLayout.setEnableRefresh(false)
        moneyList.refreshLayout.setEnableLoadMore(false)
        moneyList.recyclerView.layoutManager = GridLayoutManager(this, 2)
        // Tapping a preset makes it the only selected item. For example, with four presets and a
        // tap at position 1, items 0, 2 and 3 are cleared, item 1 is set, and the whole list
        // redraws. Its coin becomes selectedAmount, and the custom field is emptied because a
        // non-empty custom field would win at submit.
        moneyList.adapter.register(RewardResult::class.java, RewardBinder { position ->

            moneyList.adapter.items.forEach { item ->
                (item as RewardResult).isSelect = false
            }

            (moneyList.adapter.items[position] as RewardResult).isSelect = true
            moneyList.adapter.notifyDataSetChanged()

            selectedAmount = (moneyList.adapter.items[position] as RewardResult).coin
            customInput.setText("")
        })

        // The loading state stays until the list LiveData emits non-null data or the error
        // LiveData emits.
        moneyList.statusView.showLoading()

        chatViewModel.rewardListLiveData.observe(this) {
            it.data?.let { data ->
                moneyList.setData(data.list)
            }
        }
        chatViewModel.error.observe(this) {
            moneyList.statusView.showError()
        }
        // Requested only after both observers are attached.
        chatViewModel.getRewardList()
    }

    /**
     * A paid result shows a toast and closes the screen. A failure leaves the screen
     * open so the user can retry.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ResultHelper.handleResult(
            requestCode,
            resultCode,
            data,
            object : ResultHelper.ResultListener {
                override fun onFailure() {
                }

                override fun onSuccess(orderNo: String?) {
                    showToast(R.string.chat_reward_success)
                    finish()
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_reward_activity)
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setDarkText(this)
        // Pads the top bar so it sits below the now transparent status bar; this must follow
        // setContentView, which provides rl_top.
        StatusBarHelper.setTopPadding(this, findViewById(R.id.rl_top))

        // initView runs after setContentView because every lookup in it targets views of that
        // layout.
        initView()
    }
}
