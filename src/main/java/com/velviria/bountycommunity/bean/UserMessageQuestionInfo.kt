package com.velviria.bountycommunity.bean

import java.io.Serializable

import m4.c_2

/**
 * Fields are non-null; UserMessageInfo's empty-string fallback covers only a null ask.
 */
data class UserMessageQuestionInfo(
    val id: String,
    @c_2("record_id") val recordId: String,
    val content: String,
    @c_2("category_id") val categoryId: String,
    @c_2("category_name") val categoryName: String,
    @c_2("category_cover_image") val categoryCoverImage: String
) : Serializable
