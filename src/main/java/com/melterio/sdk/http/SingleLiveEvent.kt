package com.melterio.sdk.http

import androidx.annotation.MainThread
import androidx.annotation.Nullable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 * Observers are only called after an explicit call to setValue().
 *
 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * True from setValue until the first wrapped observer consumes the value.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner,
                Observer {
                    // Only the first wrapped observer to run after each setValue gets the value.
                    // Redelivery on lifecycle restart is skipped.
                    if (pending.compareAndSet(true, false)) {
                        observer.onChanged(it)
                    }
                })
    }

    @MainThread
    override fun setValue(@Nullable t: T?) {
        // Set before dispatch so the observers called inside super.setValue see it.
        pending.set(true)
        super.setValue(t)
    }

}
