/*
 * Pairs one page of messages with its pager for serializable transport.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

data class UserMessageListInfo(
    val list: List<UserMessageInfo>,
    val pager: BountyQuestionAskPager
) : Serializable
