/*
 * Holds a named entry's birth data, all as strings, including calendar type, timezone and default
 * hour.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class Record(
    val birthday: String,
    val calendar_type: String,
    val default_hour: String,
    val gender: String,
    val name: String,
    val timezone: String
): Serializable
