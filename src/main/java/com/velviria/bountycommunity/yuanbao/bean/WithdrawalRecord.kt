package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

import m4.c_2

/**
 * amount is kept as a String; status is a bare Int with no named values.
 */
data class WithdrawalRecord(
    val amount: String,
    val status: Int,
    @c_2("created_at")
    val createdAt: String,
    val platform: String
): Serializable
