/*
 * Walks up from the owner's class through its superclasses. At the first generic superclass that
 * has a ViewBinding type argument, it calls that binding's static inflate reflectively with
 * attachToParent set to false. It returns null when no class in the chain has such an argument.
 */
package viewbinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the view binding a class names as its generic type argument (e.g. the VB of
 * `RCenterPopupView<VB>`), through the binding's static inflate(LayoutInflater, ViewGroup, Boolean),
 * without attaching it.
 */
object ViewBindingInflater {

    fun inflate(owner: Any, inflater: LayoutInflater, parent: ViewGroup): ViewBinding? {
        var type: Class<*>? = owner.javaClass
        while (type != null) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType) {
                // Only concrete class arguments count. A type variable, as in a subclass that is
                // still generic in VB, is skipped and the search moves up a level.
                val binding = generic.actualTypeArguments.filterIsInstance<Class<*>>()
                    .firstOrNull { ViewBinding::class.java.isAssignableFrom(it) }
                if (binding != null) {
                    // getMethod throws NoSuchMethodException when the binding class has no inflate
                    // with exactly these parameter types.
                    val inflate = binding.getMethod("inflate", LayoutInflater::class.java,
                        ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    // The receiver is null because inflate is static. The parent is passed so
                    // layout params are resolved, while false keeps the view detached.
                    return inflate.invoke(null, inflater, parent, false) as ViewBinding
                }
            }
            type = type.superclass
        }
        return null
    }
}
