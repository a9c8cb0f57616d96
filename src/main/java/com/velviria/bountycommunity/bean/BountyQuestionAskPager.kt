package com.velviria.bountycommunity.bean

import java.io.Serializable

import m4.c_2

/**
 * Page numbers and counts are plain Ints; nothing here checks that currentPage lies within
 * firstPage..lastPage.
 */
data class BountyQuestionAskPager(
    @c_2("total_count")
    val totalCount: Int,
    @c_2("page_size")
    val pageSize: Int,
    @c_2("total_page")
    val totalPage: Int,
    @c_2("first_page")
    val firstPage: Int,
    @c_2("prev_page")
    val prevPage: Int,
    @c_2("next_page")
    val nextPage: Int,
    @c_2("last_page")
    val lastPage: Int,
    @c_2("current_page")
    val currentPage: Int
) : Serializable
