/*
 * Serializable response wrapper holding a nullable JiXiongDataData payload, a nullable message and
 * a nullable integer code.
 */
package com.valretec.tools.hour.dto

import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable

@StabilityInferred(parameters = 0)
data class HourJiXiongDto(val data: JiXiongDataData?,val msg:String?,val ret:Int?) :
    Serializable
