/*
 * Parsed reply for withdrawal records: a has_withdrawal flag as text and a page holding the list.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class WithdrawalRecordBean(val has_withdrawal: String, val content: WithdrawalRecordPage) : Serializable

data class WithdrawalRecordPage(val list: List<WithdrawalRecord>) : Serializable
