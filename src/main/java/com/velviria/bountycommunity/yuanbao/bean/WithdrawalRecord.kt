/*
 * Describes one withdrawal; Gson fills createdAt from the created_at key, and the other three
 * properties from keys of the same name.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class WithdrawalRecord(
    val amount: String,
    val status: Int,
    @SerializedName("created_at")
    val createdAt: String,
    val platform: String
): Serializable
