/*
 * Pairs one page of question entries with its paging metadata.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

data class BountyQuestionAskListBean(
    val list: List<BountyQuestionAskBean>,
    val pager: BountyQuestionAskPager
) : Serializable
