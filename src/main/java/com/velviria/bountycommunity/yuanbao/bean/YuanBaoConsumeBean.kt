/*
 * Parsed consume reply; its message and data may be absent.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class YuanBaoConsumeBean(val code: Int, val msg: String?, val data: Any?) : Serializable
