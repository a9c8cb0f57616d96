/*
 * Parsed list of the yuanbao packages on sale.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class YuanBaoPayBean(val yuanbao_pay_list: ArrayList<YuanBaoPayData>) : Serializable
