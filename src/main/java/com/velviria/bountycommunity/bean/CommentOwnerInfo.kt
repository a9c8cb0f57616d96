/*
 * Holds the author of a comment, with Gson mapping the JSON key user_id to userId.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class CommentOwnerInfo(
    val id: String,
    @SerializedName("user_id")
    val userId: String,
    val avatar: String,
    val nickname: String,
):Serializable
