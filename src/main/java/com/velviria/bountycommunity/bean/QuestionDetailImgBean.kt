/*
 * Holds one question image: its id, image string and sort order.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

data class QuestionDetailImgBean(
    val id: String,
    val image: String,
    val sort: Int
) : Serializable
