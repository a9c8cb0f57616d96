/*
 * Pairs a question's detail with a common user-info bean in one Serializable object.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

data class QuestionDetailTopUserInfoBean(
    val userInfo: CommonUserInfoBean,
    val questionInfo: QuestionDetailInfo,
): Serializable
