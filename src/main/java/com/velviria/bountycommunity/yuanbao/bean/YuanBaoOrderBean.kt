/*
 * Parsed order reply: a code, a message and the order.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class YuanBaoOrderBean(val code: Int, val msg: String, val data: OrderBean) : Serializable
