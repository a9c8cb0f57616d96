/*
 * Response envelope pairing code and msg with a CoinDetailPageBean payload.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class ColdCoinDetailBean(val code: Int, val msg: String, val data: CoinDetailPageBean) :
    Serializable
