/*
 * Wraps a list of AdBlockModel entries read from a data field.
 */
package oms.mmc.repository.dto.model

import java.io.Serializable

data class AdDataModel(var data: List<AdBlockModel>) : Serializable
