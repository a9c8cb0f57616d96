/*
 * Wraps a coroutine helper so subclasses can launch main-thread work and IO jobs in a scope that
 * is cancelled when the view model is cleared, with uncaught launch errors reaching onException.
 */
package oms.mmc.fast.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import oms.mmc.fast.vm.util.CoroutineUtil

open class BaseViewModel : ViewModel() {

    var context: Context? = null
    private val coroutineUtil = CoroutineUtil()

    init {
        // Routes errors caught by the default launch handler to onException, which does nothing
        // unless a subclass overrides it.
        coroutineUtil.errorCallback = { onException(it) }
    }

    fun doUILaunch(handler: CoroutineExceptionHandler = coroutineUtil.exceptionHandler, block: suspend CoroutineScope.() -> Unit) {
        coroutineUtil.doUILaunch(handler, block)
    }

    suspend fun <T> doAsync(block: suspend CoroutineScope.() -> T) = coroutineUtil.doAsync(block)

    open fun onException(exception: Throwable) {
    }

    override fun onCleared() {
        super.onCleared()
        coroutineUtil.cancel()
        context = null
    }

}
