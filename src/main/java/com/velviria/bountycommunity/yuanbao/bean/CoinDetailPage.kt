/*
 * Serializable paging info holding only the total count of rows.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class CoinDetailPage(val total_count: Int) : Serializable
