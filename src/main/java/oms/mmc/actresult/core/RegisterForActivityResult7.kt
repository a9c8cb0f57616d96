/*
 * Adapts the ActivityResult callback to a plain listener taking a result code and data. The
 * listener must be assigned before any result arrives.
 */
package oms.mmc.actresult.core

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import android.content.Intent

/**
 * 把 ActivityResult 的结果码和数据转发给 listener
 */
internal class RegisterForActivityResult7<O> : ActivityResultCallback<ActivityResult> {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException when a result
     * is delivered.
     */
    lateinit var listener: (Int, Intent?) -> Unit

    fun handleResult(result: ActivityResult) {
        listener.invoke(result.resultCode, result.data)
    }

    override fun onActivityResult(result: ActivityResult) = handleResult(result)
}
