/*
 * Models one comment on a question as parsed by Gson, turning its 0/1 integer flags and button
 * strings into booleans through small check methods.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class QuestionCommentSingleData(
    val id: String,
    val user_id: String,
    val root_comment_id: String,
    val parent_comment_id: String,
    var root_comment_count: Int,
    var like: Int,
    val content: String,
    val avatar: String,
    val nickname: String,
    val is_reply: Int,
    val reply: QuestionCommentReplyUserInfo?,
    val is_asker: Int, //是否问题的提问者(0:否,1:是)
    var is_like: Int,
    var is_accept: Int, //是否是采纳的回答(0:否,1:是)
    var accept_type: Int,
    val is_allow_accept: Int,
    @SerializedName("accept_button")
    val acceptButton: String,
    @SerializedName("reward_button")
    val rewardButton: String,
    @SerializedName("reply_button")
    val replyButton: String,
    val created_at: String
) : Serializable {
    /**
     * Each flag check is true only for the value 1, so 0 or any other number reads as false.
     */
    fun isQuestionOwner(): Boolean {
        return is_asker == 1
    }

    fun isReplyComment(): Boolean {
        return is_reply == 1
    }

    fun isLiked(): Boolean {
        return is_like == 1
    }

    fun isAccepted(): Boolean {
        return is_accept == 1
    }

    /**
     * Button checks are true only when the string is exactly "open", and any other text hides the
     * button.
     */
    fun isShowAccept(): Boolean {
        return acceptButton == "open"
    }

    fun isShowReply(): Boolean {
        return replyButton == "open"
    }

    fun isShowReward(): Boolean {
        return rewardButton == "open"
    }

    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy.
     */
    var isShowLockShadow: Boolean = false
}
