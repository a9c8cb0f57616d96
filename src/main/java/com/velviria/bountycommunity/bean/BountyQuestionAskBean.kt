/*
 * Models one question entry: Gson's SerializedName maps the snake_case keys onto camelCase fields,
 * while is_top and created_at keep their key names, and coin, status and is_top stay strings.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * isBounty compares status as text, so "1" gives true while "0", "01" or any other string gives
 * false; JvmName fixes the Java getter name as getIsBounty.
 */
data class BountyQuestionAskBean(
    val id: Int,
    @SerializedName("user_id")
    val userId: String,
    val content: String,
    @SerializedName("category_id")
    val categoryId: Int,
    @SerializedName("players_number")
    val playersNumber: Int,
    @SerializedName("comment_number")
    val commentNumber: Int,
    val avatar: String,
    val nickname: String,
    @SerializedName("category_name")
    val categoryName: String,
    @SerializedName("category_cover_image")
    val categoryCoverImage: String,
    val coin: String,
    val status: String,
    val is_top: String,
    val created_at: String
) : Serializable {
    // A status of "1" marks the question as a bounty
    @get:JvmName("getIsBounty")
    val isBounty get() = status == "1"
}
