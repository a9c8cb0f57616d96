/*
 * Wraps an activity-result launcher so that each launch can carry its own callback.
 */
package launcher

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract

/**
 * 结果启动器：创建时向页面注册 contract，launch 时带上本次的回调
 */
open class BaseLauncher<I, O>(caller: ActivityResultCaller, contract: ActivityResultContract<I, O>) {
    private var callback: ActivityResultCallback<O>? = null
    /**
     * registerForActivityResult must run before the caller is started, so build this during setup.
     * The result reads callback only when it arrives, so the latest launch's callback gets it.
     */
    private val launcher = caller.registerForActivityResult(contract) { callback?.onActivityResult(it) }

    fun launch(input: I, callback: ActivityResultCallback<O>) {
        this.callback = callback
        launcher.launch(input)
    }

    fun unregister() = launcher.unregister()
}
