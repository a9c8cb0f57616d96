/*
 * Balance response with an Int code, unlike the String code in CommonRespBean.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

data class GoldCoinBalanceBean(
    val code: Int,
    val msg: String,
    val data: CoinBalanceBean
) : Serializable
