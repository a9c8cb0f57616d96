/*
 * Parsed balance reply: a code, a message and the balance data.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class YuanBaoBalanceBean(val code: Int, val msg: String, val data: Data) : Serializable
