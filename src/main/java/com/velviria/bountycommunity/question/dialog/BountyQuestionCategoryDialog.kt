/*
 * Bottom sheet for picking a question category from list and, only when
 * CacheHelper.getStatusFilterType() returns 1, a status from two fixed entries. Each list gets an
 * RAdapter whose BountyCategoryItemBinder reports the old and new tapped positions; the lambda
 * refreshes both rows and stores the new position. The confirm button dismisses the sheet and
 * passes the stored category position plus the status position, or null when the status filter is
 * off.
 */
package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.question.adapter.BountyCategoryItemBinder
import com.velviria.bountycommunity.utils.CacheHelper
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import jf.ClickUtils
import util.DimenUtils

/**
 * 问题类型选择弹框
 */
@SuppressLint("ViewConstructor")
class BountyQuestionCategoryDialog(
    context: Context,
    private var selectedCategory: Int,
    var list: List<BountyQuestionAskCategoryBean>,
    var callback: (Int, Int?) -> Unit
) : BottomPopupView(context) {

    /**
     * Only seeds which status row starts highlighted; nothing reassigns it, so the first status
     * entry is preselected, matching selectedStatus's starting 0.
     */
    private var initialStatus: Int = 0
    private var selectedStatus: Int = 0

    override fun getImplLayoutId(): Int = R.layout.dialog_bounty_question_category

    override fun onCreate() {
        super.onCreate()
        val tvBtn = findViewById<TextView>(R.id.tvBountyCategoryBtn)
        val rv = findViewById<RecyclerView>(R.id.vBountyCategoryRv)
        val statusGroup = findViewById<Group>(R.id.vBountyCategoryStatusGroup)
        val statusRv = findViewById<RecyclerView>(R.id.vBountyCategoryStatusRv)

        ClickUtils.onClick(tvBtn) {
            dismiss()
            // The filter type is read again at click time rather than reused from the setup check
            // below, so the status is returned only if the type is 1 when the button is tapped.
            if (CacheHelper.getStatusFilterType() == 1) {
                callback(selectedCategory, selectedStatus)
            } else {
                callback(selectedCategory, null)
            }
        }

        rv.addItemDecoration(ItemDecoration(0, 0, "grid_vertical_type", 4, DimenUtils.dp2px(15)))
        rv.adapter = RAdapter().apply {
            // selectedCategory holds a list position, not a bean id. Example: with row 0 selected,
            // tapping row 2 refreshes rows 0 and 2 and sets selectedCategory to 2.
            register(BountyQuestionAskCategoryBean::class.java, BountyCategoryItemBinder(selectedCategory) { oldPosition, position ->
                this.notifyItemChanged(oldPosition)
                this.notifyItemChanged(position)
                selectedCategory = position
            })
            swapData(list)
        }

        if (CacheHelper.getStatusFilterType() == 1) {
            statusGroup.visibility = View.VISIBLE
            // The entries carry ids 0 and 1 at positions 0 and 1, so the position stored in
            // selectedStatus equals the entry's id.
            val statues = arrayListOf(
                BountyQuestionAskCategoryBean(0, "全部", "", "", 0, emptyList()),
                BountyQuestionAskCategoryBean(1, "悬赏中", "", "", 1, emptyList())
            )
            statusRv.adapter = RAdapter().apply {
                register(BountyQuestionAskCategoryBean::class.java, BountyCategoryItemBinder(initialStatus) { oldPosition, position ->
                    this.notifyItemChanged(oldPosition)
                    this.notifyItemChanged(position)
                    selectedStatus = position
                })
                swapData(statues)
            }
        } else {
            statusGroup.visibility = View.GONE
        }
    }

    fun showDialog() {
        // With an empty list, the dialog is not shown.
        if (list.isEmpty()) return
        XPopup.Builder(context).asCustom(this).show()
    }
}
