/*
 * Binds each row through data binding, then hands the binding to the subclass's bind before
 * running pending bindings.
 */
package binder

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.melterio.sdk.code.item.base.RViewHolder

/**
 * An item binder whose row layout is a data-binding layout: the row's binding is handed to
 * bind(binding, item, holder) and its bindings run before the row shows.
 */
abstract class BaseBindingItemBinder<T, B : ViewDataBinding> : ItemViewBinder<T>() {

    abstract fun bind(binding: B?, item: T, holder: RViewHolder)

    override fun onBindViewHolder(holder: RViewHolder, item: T) {
        // Null when the row's layout is not a data-binding layout, so bind must accept a null
        // binding.
        val binding = DataBindingUtil.bind<B>(holder.itemView)
        bind(binding, item, holder)
        // Runs now rather than on the next frame, so a recycled row never shows the previous
        // item's values.
        binding?.executePendingBindings()
    }
}
