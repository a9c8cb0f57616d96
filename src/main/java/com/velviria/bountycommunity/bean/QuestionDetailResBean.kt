/*
 * Response envelope with a string code and msg; data may be null.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

data class QuestionDetailResBean(
    val data: QuestionDetailDataBean?,
    val msg: String,
    val code: String,
): Serializable
