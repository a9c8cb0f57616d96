/*
 * Holds one order as an immutable value that Java serialization can write; amounts are strings, id
 * and installation_id are strings, and the other ids are Ints.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class OrderInfo(
    val amount: String,
    val app_id: Int,
    val created_at: String,
    val description: String,
    val extend_info: String,
    val icon_image: String,
    val id: String,
    val installation_id: String,
    val module_id: Int,
    val original_amount: String,
    val record_id: Int,
    val status: String,
    val subject: String,
    val version_id: Int
): Serializable
