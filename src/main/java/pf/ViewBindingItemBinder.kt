/*
 * Binds each row through its data binding: fetch the binding from the row view, let the subclass
 * fill it, then apply the changes.
 */
package pf

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import binder.ItemViewBinder
import com.melterio.sdk.code.item.base.RViewHolder

/**
 * An item binder whose row layout is a data-binding layout: the row's binding is handed to
 * onBindViewHolder(binding, item, holder) and its bindings run before the row shows.
 */
abstract class ViewBindingItemBinder<T, B : ViewDataBinding> : ItemViewBinder<T>() {

    abstract fun onBindViewHolder(binding: B?, item: T, holder: RViewHolder)

    override fun onBindViewHolder(holder: RViewHolder, item: T) {
        val binding = DataBindingUtil.bind<B>(holder.itemView)
        onBindViewHolder(binding, item, holder)
        // Applies the variables just set at once rather than on a later frame, so a reused row
        // never shows its old item; skipped when bind gave null.
        binding?.executePendingBindings()
    }
}
