/*
 * Starts coroutines in viewModelScope and routes their failures to shared UI events. Uncaught
 * exceptions reach one of two handler classes, which publish the throwable on errorEvent, then
 * show and log its message when there is one. launchWithHandler adds an optional callback and
 * posts 200 on finallyEvent when its block ends normally, while request runs an HTTP call on the
 * IO dispatcher and reports an unsuccessful body on the main thread.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.http.RetrofitFactory
import com.melterio.sdk.http.SingleLiveEvent
import util.ViewUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import oms.mmc.util.Logger

open class BaseViewModel : ViewModel() {
    val errorEvent by lazy { SingleLiveEvent<Throwable?>() }
    val finallyEvent by lazy { SingleLiveEvent<Int>() }
    /**
     * Read-only alias of errorEvent; request writes through it, while the handlers write
     * errorEvent directly.
     */
    val error: SingleLiveEvent<Throwable?>
        get() = errorEvent

    val logTag: String
        get() = "-----------Retrofit------"

    fun <T> asyncHttp(block: suspend CoroutineScope.() -> HttpModel<T>): Deferred<HttpModel<T>> {
        return viewModelScope.async(
            ErrorHandler(this),
            block = block
        )
    }

    fun <T> createService(service: Class<T>): T {
        return RetrofitFactory.instance.createService(service)
    }

    /**
     * Attached by asyncHttp: publishes the exception, then toasts and logs its message prefixed by
     * logTag, and a null message skips both.
     */
    private class ErrorHandler(private val model: BaseViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            model.errorEvent.value = exception
            exception.message?.let {
                ViewUtils.showToast(it)
                Logger.log(model.logTag + it)
            }
        }
    }

    private class ErrorCallbackHandler(
        private val model: BaseViewModel,
        private val function: ((Throwable) -> Unit)?
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Works like ErrorHandler, but calls the optional callback after errorEvent is set and
         * before the toast.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            model.errorEvent.value = exception
            function?.let {
                it(exception)
            }
            exception.message?.let {
                ViewUtils.showToast(it)
                Logger.log(model.logTag + it)
            }
        }
    }

    fun launchWithHandler(
        function: ((Throwable) -> Unit)? = null, block: suspend CoroutineScope.() -> Unit
    ) {
        viewModelScope.launch(ErrorCallbackHandler(this, function)) {
            // supervisorScope rethrows a failure of block itself, so the next line runs only when
            // block finished without throwing; otherwise ErrorCallbackHandler receives the
            // exception.
            supervisorScope(block = block)
            finallyEvent.value = 200
        }
    }
    /** Runs block; a failure goes to onError instead of the error event */
    fun launchCatching(onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                // Only Exception subclasses are caught; other Throwables propagate out of this
                // coroutine.
                onError(e)
            }
        }
    }

    /**
     * 发起请求
     */
    suspend fun <T> request(call: suspend () -> HttpModel<T>): HttpModel<T> {
            return withContext(Dispatchers.IO) {
                val body = call()
                // withContext returns only after this child finishes, so the failure is reported
                // on Main before body is handed back.
                launch(Dispatchers.Main) {
                    if(!body.success()){
                        // A failed body sets errorEvent to null rather than to a throwable.
                        error.value = null
                        ViewUtils.showToast(msg = body.msg)
                        Logger.log(logTag + "errorCode=${body.code}   ${body.msg} ")
                    }
                }

                // The body is returned whether or not success() held, so callers check it
                // themselves.
                body
            }
    }


}
