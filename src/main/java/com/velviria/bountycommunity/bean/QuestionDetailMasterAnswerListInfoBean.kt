/*
 * Groups the answer owners' list with the player and comment counts.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

data class QuestionDetailMasterAnswerListInfoBean(
    val commentOwnerList: List<CommentOwnerInfo>,
    val playerCount: Int,
    val commentCount: Int,
): Serializable
