/*
 * Wraps a certification response around a nullable payload.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

data class TeacherCertifiedBean(val code: Int, val data: TeacherCertified?, val msg: String) : Serializable {

    /**
     * Null data yields false.
     */
    fun isGotCertified() = data?.state == 2

}
