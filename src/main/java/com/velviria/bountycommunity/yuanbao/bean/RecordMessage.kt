package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

import m4.c_2

/**
 * Embeds a full Record, so serializing a message also carries its Record.
 */
data class RecordMessage(
    val id: Int,
    val record_id: Int,
    val content: String,
    @c_2("comment_number")
    val commentNumber: Int,
    @c_2("category_id")
    val categoryId: Int,
    val coin: String,
    val status: Int,
    val record: Record,
    @c_2("ask_id")
    val askId: Int
): Serializable
