/*
 * Serializable holder carrying one nullable TimeYiJi, nested as the payload of HourJiXiongDto.
 */
package com.valretec.tools.hour.dto

import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable

@StabilityInferred(parameters = 0)
data class JiXiongDataData(val timeYiJi:TimeYiJi?):Serializable
