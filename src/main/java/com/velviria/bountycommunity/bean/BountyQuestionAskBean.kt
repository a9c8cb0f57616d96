package com.velviria.bountycommunity.bean

import java.io.Serializable

import m4.c_2

/**
 * status and is_top stay strings, so comparisons must use string literals like "1"; coin is also
 * text, not a number.
 */
data class BountyQuestionAskBean(
    val id: Int,
    @c_2("user_id")
    val userId: String,
    val content: String,
    @c_2("category_id")
    val categoryId: Int,
    @c_2("players_number")
    val playersNumber: Int,
    @c_2("comment_number")
    val commentNumber: Int,
    val avatar: String,
    val nickname: String,
    @c_2("category_name")
    val categoryName: String,
    @c_2("category_cover_image")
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
