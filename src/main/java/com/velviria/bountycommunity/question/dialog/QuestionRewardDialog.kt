/*
 * Centered popup offering four reward amounts and reporting the chosen one through
 * confirmCallback. onCreate reads a comma-separated list from config, labels the four item views
 * with it and preselects the first. Tapping an item disables it to mark the selection and stores
 * its amount in selectedAmount. Confirm dismisses, then passes that amount on.
 */
package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.R
import yg.ConfigManager
import ext.getString

/**
 * 悬赏数量选择
 */
@SuppressLint("ViewConstructor")
class QuestionRewardDialog(
    context: Context,
    private val confirmCallback: (Int) -> Unit,
) : CenterPopupView(context),
    View.OnClickListener {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_question_reward_confirm
    }

    /**
     * One listener serves the four items and the confirm button; taps on any other id do nothing.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.QuestionRewardDialogTvItem1 -> {
                selectRewardItem(0)
            }

            R.id.QuestionRewardDialogTvItem2 -> {
                selectRewardItem(1)
            }

            R.id.QuestionRewardDialogTvItem3 -> {
                selectRewardItem(2)
            }

            R.id.QuestionRewardDialogTvItem4 -> {
                selectRewardItem(3)
            }

            R.id.QuestionRewardDialogTvConfirm -> {
                dismiss()
                confirmCallback(selectedAmount)
            }
        }
    }

    /**
     * Filled in onCreate in item order, so index i here matches rewardAmounts[i].
     */
    private val itemViews = ArrayList<TextView>(4)

    /**
     * Stays 10 until selectRewardItem picks an amount that exists in rewardAmounts.
     */
    private var selectedAmount: Int = 10
    private val rewardAmounts: ArrayList<Int> = ArrayList(4)

    override fun onCreate() {
        super.onCreate()

        itemViews.add(findViewById(R.id.QuestionRewardDialogTvItem1))
        itemViews.add(findViewById(R.id.QuestionRewardDialogTvItem2))
        itemViews.add(findViewById(R.id.QuestionRewardDialogTvItem3))
        itemViews.add(findViewById(R.id.QuestionRewardDialogTvItem4))

        for (view in itemViews) {
            view.setOnClickListener(this)
        }

        val tvConfirm = findViewById<TextView>(R.id.QuestionRewardDialogTvConfirm)
        tvConfirm.setOnClickListener(this)

        // 配置填充数量
        // question_reward_config
        val configStr = ConfigManager.getInstance().getString("question_reward_config", "10,20,50,100")
        // Entries that fail to parse become 10. For example, "10, 20,x" yields [10, 10, 10],
        // because " 20" has a leading space. An empty config string still yields one entry.
        val amounts = configStr.split(",").toList().map { it.toIntOrNull() ?: 10 }
        rewardAmounts.clear()
        rewardAmounts.addAll(amounts)
        for ((index, view) in itemViews.withIndex()) {
            // Entries past the fourth are stored but no view shows them. Views past the list's end
            // keep their layout text.
            if (index < rewardAmounts.size) {
                val content = rewardAmounts[index]
                view.text = getString(R.string.question_reward_answer_amount_tip,
                    content)
            }
        }
        // Preselecting the first item means confirming without a tap sends rewardAmounts[0].
        selectRewardItem(0)
    }

    private fun selectRewardItem(position: Int) {
        for ((index, view) in itemViews.withIndex()) {
            // The chosen item is disabled and all others are enabled, so the chosen item can't be
            // tapped again.
            view.isEnabled = position != index
        }

        // 更新选中的数量
        if (position < rewardAmounts.size) {
            selectedAmount = rewardAmounts[position]
        }
    }
}
