/*
 * Outer response that holds the comment list payload under the data key.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

data class QuestionCommentListResBean(
    val data: QuestionCommentListResDataBean
) : Serializable
