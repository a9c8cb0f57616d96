/*
 * Wraps a single total count so a list response can carry it.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class Pager(
    val total_count: Int
): Serializable
