/*
 * Describes the user on a reply, and isQuestionOwner returns true only when is_asker equals 1.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

data class QuestionCommentReplyUserInfo(
    val user_id: String,
    val is_asker: Int,
    val avatar: String,
    val nickname: String
) : Serializable {
    //是否是该题的求测人（也就是发帖人）
    fun isQuestionOwner(): Boolean {
        return is_asker == 1
    }
}
