/*
 * Carries a user's profile read from JSON, with Gson mapping name, avatar and the snake_case keys
 * onto the camelCase fields.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class CommonUserInfoBean(
    @SerializedName("name")
    val userName: String,
    @SerializedName("avatar")
    val userAvatar: String,
    @SerializedName("gender")
    val gender: String,
    val birthday: String,
    @SerializedName("calendar_type")
    val calendarType: String,
    @SerializedName("default_hour")
    val defaultHour: String,
    @SerializedName("solar_date")
    val solarDate: String,
    @SerializedName("lunar_date")
    val lunarDate: String,
    val zodiac: String
) : Serializable
