/*
 * Carries paging metadata for question lists. Gson fills each camelCase field from its snake_case
 * key, and the integers are stored as given, with no check that they agree.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class BountyQuestionAskPager(
    @SerializedName("total_count")
    val totalCount: Int,
    @SerializedName("page_size")
    val pageSize: Int,
    @SerializedName("total_page")
    val totalPage: Int,
    @SerializedName("first_page")
    val firstPage: Int,
    @SerializedName("prev_page")
    val prevPage: Int,
    @SerializedName("next_page")
    val nextPage: Int,
    @SerializedName("last_page")
    val lastPage: Int,
    @SerializedName("current_page")
    val currentPage: Int
) : Serializable
