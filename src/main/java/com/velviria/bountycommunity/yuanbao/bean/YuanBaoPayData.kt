/*
 * One package on sale: its pay point id, yuanbao amount and price.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class YuanBaoPayData(val pay_point_id: String, val yuanbao_value: Int, val yuanbao_price: Float) : Serializable
