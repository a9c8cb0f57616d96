/*
 * Holds the comments as one flat list under the list key.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

data class QuestionCommentListResDataBean(
    val list: List<QuestionCommentSingleData>
) : Serializable
