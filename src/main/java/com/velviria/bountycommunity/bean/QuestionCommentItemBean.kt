/*
 * Pairs a root comment with an optional reply list and a content-lock flag.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

data class QuestionCommentItemBean(
    val rootComment: QuestionCommentSingleData,
    var replyComment: List<QuestionCommentSingleData>? = null,
    var isNeedLockContent:Boolean = false
) : Serializable {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and it starts true.
     */
    var isCurrentHideReplyComment = true
}
