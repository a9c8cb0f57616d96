/*
 * Pairs a list of messages with its Pager total; the element type and Pager are both Serializable.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class RecordListBean(
    val list: List<RecordMessage>,
    val pager: Pager
): Serializable
