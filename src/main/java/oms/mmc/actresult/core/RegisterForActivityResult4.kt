/*
 * Accepts a non-null Intent and ignores it, as one shared singleton.
 */
package oms.mmc.actresult.core

import android.content.Intent

/**
 * 默认的空 Intent 回调
 */
internal object RegisterForActivityResult4 : Function1<Intent, Unit> {
    override fun invoke(p1: Intent) = Unit
}
