/*
 * Parsed reward reply: a code and an optional message.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class YuanBaoRewardBean(val code: Int, val msg: String?) : Serializable
