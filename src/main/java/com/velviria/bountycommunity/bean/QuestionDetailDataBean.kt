/*
 * Groups a question detail response: the question, a user record and the latest comments, with
 * Gson renaming ask and latest_comments.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class QuestionDetailDataBean(
    @SerializedName("ask")
    val questionInfo: QuestionDetailInfo, //问题信息
    val record: CommonUserInfoBean, //用户信息
    @SerializedName("latest_comments")
    val latestComments: List<CommentOwnerInfo>, //最新的评论
) : Serializable
