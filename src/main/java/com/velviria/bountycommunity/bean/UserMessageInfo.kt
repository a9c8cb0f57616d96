/*
 * Serializable message entry whose linked question may be absent.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

data class UserMessageInfo(
    val id: String,
    val title: String,
    val avatar: String,
    var is_read: Int,
    val content: String,
    val created_at: String,
    val ask: UserMessageQuestionInfo?,
    val type: Int
) : Serializable {
    /**
     * Each ask helper returns an empty string when ask is null.
     */
    fun getAskContent(): String = (ask?.content ?: "")
    fun getAskTypeCover(): String = (ask?.categoryCoverImage ?: "")
}
