/*
 * Holds one message together with its nested Record as a serializable value.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Gson reads comment_number, category_id and ask_id into camelCase properties; the other keys
 * match the property names unchanged.
 */
data class RecordMessage(
    val id: Int,
    val record_id: Int,
    val content: String,
    @SerializedName("comment_number")
    val commentNumber: Int,
    @SerializedName("category_id")
    val categoryId: Int,
    val coin: String,
    val status: Int,
    val record: Record,
    @SerializedName("ask_id")
    val askId: Int
): Serializable
