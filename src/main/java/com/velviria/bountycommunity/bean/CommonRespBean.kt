/*
 * Generic response wrapper where code starts empty, and msg and data are null until set.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

class CommonRespBean<T> : Serializable {
    var code:String=""
    var msg:String?=null
    var data:T?=null
}
