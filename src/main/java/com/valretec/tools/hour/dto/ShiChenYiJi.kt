/*
 * Serializable pair of nullable strings, stored as one entry in the shiChenYiJiList of TimeYiJi.
 */
package com.valretec.tools.hour.dto

import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable

@StabilityInferred(parameters = 1)
data class ShiChenYiJi(val currentHour: String?, val shiChenYj: String?) : Serializable
