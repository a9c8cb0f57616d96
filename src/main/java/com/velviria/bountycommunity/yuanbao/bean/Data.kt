/*
 * Serializable user id with income and usable coin amounts as strings.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class Data(
    val user_id: String,
    val income_coin: String,
    val usable_coin: String
) : Serializable
