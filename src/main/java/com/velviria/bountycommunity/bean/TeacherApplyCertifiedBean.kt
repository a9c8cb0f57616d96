package com.velviria.bountycommunity.bean

import java.io.Serializable

/**
 * 大师申请 认证信息
 */
data class TeacherApplyCertifiedBean (
    val code: Int,
    val msg: String,
    val data: ApplyData
) : Serializable
