/*
 * Discards both the result code and the nullable Intent, as one shared singleton.
 */
package oms.mmc.actresult.core

import android.content.Intent

/**
 * 默认的空结果回调
 */
internal object RegisterForActivityResult5 : (Int, Intent?) -> Unit {
    override fun invoke(resultCode: Int, data: Intent?) = Unit
}
