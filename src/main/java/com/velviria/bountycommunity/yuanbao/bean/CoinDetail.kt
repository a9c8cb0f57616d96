/*
 * Serializable coin detail row, every field text except the Int mode.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class CoinDetail(
    val sub_title: String,
    val created_at: String,
    val title: String,
    val number: String,
    val username: String,
    val mode: Int
) : Serializable
