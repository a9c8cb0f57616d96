/*
 * One page of coin details: the CoinDetail list plus its paging info.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class CoinDetailPageBean(
    val list: List<CoinDetail>,
    val pager: CoinDetailPage
) : Serializable
