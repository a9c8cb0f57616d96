/*
 * Serializable wrapper that carries only a Page.
 */
package com.velviria.bountycommunity.yuanbao.bean

import java.io.Serializable

data class Meta(val page: Page) : Serializable
