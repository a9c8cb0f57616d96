package com.velviria.bountycommunity.bean

import java.io.Serializable

data class CoinBalanceBean(
    val user_center_id: Long,
    val app_id: Long,
    val coin: String
) : Serializable
