/*
 * channel returns the same MutableLiveData for the same key and creates it on the first request,
 * under a lock so that two threads get one. The cast is unchecked, so using one key with two types
 * fails only when a value is read.
 */
package eventbus

import androidx.lifecycle.MutableLiveData

/** In-app channels by name; the host listens on them. */
class DataBus private constructor() {
    private val channels = HashMap<String, MutableLiveData<Any>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> channel(key: String): MutableLiveData<T> = channels.getOrPut(key) { MutableLiveData() } as MutableLiveData<T>

    companion object {
        private val instance = DataBus()

        fun getInstance() = instance
    }
}
