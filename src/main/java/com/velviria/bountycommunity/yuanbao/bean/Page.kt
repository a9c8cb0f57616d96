/*
 * Holds pagination figures, all Ints, as an immutable value that Java serialization can write.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class Page(
    val current: Int,
    val from: Int,
    val per_page: Int,
    val to: Int,
    val total: Int,
    val total_page: Int
): Serializable
