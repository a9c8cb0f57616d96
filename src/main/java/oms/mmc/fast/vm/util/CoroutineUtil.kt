/*
 * Runs coroutines in one main-thread scope under a supervisor job, so a failed child does not
 * cancel its siblings, and cancel stops them all. UI launches use an exception handler that
 * forwards errors to errorCallback. Async work runs on the IO dispatcher and returns a Deferred.
 * Private helpers move blocks to IO, and one of them wraps the outcome in a Response.
 */
package oms.mmc.fast.vm.util

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import oms.mmc.fast.vm.model.Response

class CoroutineUtil {

    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    val exceptionHandler: CoroutineExceptionHandler = ExceptionHandler(this)

    var errorCallback: ((exception: Throwable) -> Unit)? = null

    fun cancel() {
        job.cancel()
    }

    /**
     * The Deferred keeps any exception the block throws, so it surfaces only when awaited and not
     * through the handler.
     */
    suspend fun <T> doAsync(block: suspend CoroutineScope.() -> T): Deferred<T> = scope.async(Dispatchers.IO) {
        return@async block()
    }

    fun doUILaunch(handler: CoroutineExceptionHandler, block: suspend CoroutineScope.() -> Unit) {
        // Adding the handler sends an uncaught error in the block to errorCallback instead of
        // crashing, and launching after cancel runs nothing.
        scope.launch(Dispatchers.Main + handler) {
            block()
        }
    }

    private suspend fun <T> CoroutineScope.doIOLaunch(block: suspend CoroutineScope.() -> T): T {
        return withContext(Dispatchers.IO) {
            return@withContext block()
        }
    }

    // Runs the block on IO and resumes the continuation with its result or the error it threw.
    private suspend fun <T> CoroutineScope.doIOSuspend(continuation: Continuation<Response<T?>>, block: suspend CoroutineScope.() -> T?) {
        withContext(Dispatchers.IO) {
            try {
                continuation.resume(Response(block(), null))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                continuation.resume(Response(null, throwable))
            }
        }
    }

    class ExceptionHandler(private val util: CoroutineUtil) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            util.errorCallback?.invoke(exception)
            exception.printStackTrace()
        }

    }

    companion object {

        /**
         * Lazily built shared instance, separate from the one that each view model creates.
         */
        val instance by lazy { CoroutineUtil() }

    }

}
