/*
 * Question summary nested in a message; Gson maps snake_case keys to camelCase properties.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Unannotated id and content use their property names as JSON keys.
 */
data class UserMessageQuestionInfo(
    val id: String,
    @SerializedName("record_id") val recordId: String,
    val content: String,
    @SerializedName("category_id") val categoryId: String,
    @SerializedName("category_name") val categoryName: String,
    @SerializedName("category_cover_image") val categoryCoverImage: String
) : Serializable
