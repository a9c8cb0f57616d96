/*
 * Maps each order kind to its integer code: 1 for a service and 2 for a reward.
 */
package com.melterio.sdk.code

/** Kind of an order handed on for payment. */
enum class BindOrderTypeEnum(val code: Int) {
    SERVICE(1), REWARD(2)
}
