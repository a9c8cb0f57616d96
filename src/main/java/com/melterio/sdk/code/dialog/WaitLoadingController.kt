/*
 * Wraps a LoadingDialog so it can be shown and dismissed from any thread, because every operation
 * is routed through runOnMainThread. Construction subscribes the controller to the owner's
 * lifecycle and builds the dialog. ON_DESTROY dismisses the dialog and drops the dialog and
 * activity references.
 */
package com.melterio.sdk.code.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class WaitLoadingController(private var activity: Activity?, owner: LifecycleOwner?) :
    LifecycleObserver {
    /**
     * Bound to the main looper, so runnables posted from other threads run on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    private fun release() {
        runOnMainThread(Runnable { clearReferences() })
    }

    private fun clearReferences() {
        dismissDialog()
        dialog = null
        activity = null
    }

    private var dialog: LoadingDialog? = null

    private fun dismissIfShowing() {
        if (!activity!!.isFinishing && dialog != null) {
            dialog!!.dismiss()
        }
    }

    private fun createDialog() {
        runOnMainThread(Runnable { buildDialog() })

    }

    private fun buildDialog() {
        // No dialog is built for a finishing activity; dialog then stays null, so later show and
        // dismiss calls do nothing.
        if (!activity!!.isFinishing) {
            dialog = LoadingDialog(activity!!)
            // The user can close the dialog with the back key or a touch outside it.
            dialog!!.setCanceledOnTouchOutside(true)
            dialog!!.setCancelable(true)
        }
    }

    private fun showIfNotShowing() {
        if (!activity!!.isFinishing && dialog != null) {
            if (!dialog!!.isShowing) {
                if (dialog != null) {
                    dialog!!.show()
                }
            }
        }
    }

    // Runs directly on the main thread, otherwise posts to the main looper
    fun runOnMainThread(runnable: Runnable) {
        // Compares thread identity with the main looper's thread to decide between running inline
        // and posting.
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    fun dismissDialog() {
        runOnMainThread(Runnable {
            dismissIfShowing()
        })
    }

    fun showDialog() {
        runOnMainThread(Runnable { showIfNotShowing() })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifecycleDestroy() {
        release()
    }

    /**
     * The init block comes after the property declarations, so handler and dialog are already
     * initialised when createDialog runs.
     */
    init {
        owner?.lifecycle?.addObserver(this)
        createDialog()
    }
}
