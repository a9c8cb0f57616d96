/*
 * Shows a withdrawal explanation screen whose content comes only from the inflated layout binding,
 * with no listeners or data added in initView.
 */
package com.velviria.bountycommunity.yuanbao.fragment

import com.velviria.bountycommunity.base.BaseCommunityFragment
import com.velviria.bountycommunity.databinding.FragmentWithdrawalExplainBinding

internal class WithdrawalExplainFragment : BaseCommunityFragment<FragmentWithdrawalExplainBinding>() {

    override fun createViewBinding(): FragmentWithdrawalExplainBinding {
        return FragmentWithdrawalExplainBinding.inflate(layoutInflater)
    }

    override fun initView() {
    }
}
