package com.velviria.bountycommunity.bean

import java.io.Serializable

import m4.c_2

/**
 * similarProblems items must also be Serializable, or serializing this bean fails.
 */
data class BountyQuestionAskCategoryBean(
    val id: Int,
    val name: String,
    @c_2("icon_image")
    val iconImage: String,
    @c_2("cover_image")
    val coverImage: String,
    val sort: Int,
    @c_2("similar_problems")
    val similarProblems: List<BountyQuestionPublishSimilarBean>
) : Serializable
