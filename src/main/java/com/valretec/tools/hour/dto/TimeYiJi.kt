/*
 * Serializable record with a nullable title, a non-null currentHourIndex and a nullable mutable
 * list of ShiChenYiJi entries.
 */
package com.valretec.tools.hour.dto

import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable

@StabilityInferred(parameters = 0)
data class TimeYiJi(val title: String?,val currentHourIndex:Int,val shiChenYiJiList: MutableList<ShiChenYiJi>?) :
    Serializable
