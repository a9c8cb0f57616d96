/*
 * Holds a numeric certification state plus optional, nullable details; serializable.
 */
package com.velviria.bountycommunity.bean

import java.io.Serializable

data class TeacherCertified(val state: Int, val info : CertifiedBean?) : Serializable
