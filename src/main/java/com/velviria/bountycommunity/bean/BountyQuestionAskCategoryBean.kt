/*
 * Describes one question category with its icon and cover images, a sort value and a nested list
 * of similar-problem entries that Gson parses along with it.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class BountyQuestionAskCategoryBean(
    val id: Int,
    val name: String,
    @SerializedName("icon_image")
    val iconImage: String,
    @SerializedName("cover_image")
    val coverImage: String,
    val sort: Int,
    @SerializedName("similar_problems")
    val similarProblems: List<BountyQuestionPublishSimilarBean>
) : Serializable
