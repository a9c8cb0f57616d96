package delegate

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property held by a weak reference, so it never keeps its value (an activity) alive; [initial] when unset or collected. */
class ActivityDelegate<T>(private val initial: () -> T) : ReadWriteProperty<Any?, T> {

    /**
     * Setting null clears the reference. getValue calls initial again on every read while nothing
     * is held, and never stores what initial returns.
     */
    private var ref: WeakReference<T & Any>? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = ref?.get() ?: initial()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        ref = value?.let { WeakReference(it) }
    }
}
