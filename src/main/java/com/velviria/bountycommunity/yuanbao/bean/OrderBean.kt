/*
 * Serializable list of OrderInfo entries together with its Meta.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class OrderBean(val list: List<OrderInfo>, val meta: Meta) : Serializable
