/*
 * Gives MultiType delegates a shared way to create view holders: subclasses name only the layout.
 */
package binder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewDelegate
import com.melterio.sdk.code.item.base.RViewHolder

/**
 * A MultiType item binder whose rows are inflated from getLayoutId().
 */
abstract class ItemViewBinder<T> : ItemViewDelegate<T, RViewHolder>() {

    abstract fun getLayoutId(): Int

    /**
     * The parent supplies layout params but the view is not attached, since RecyclerView attaches
     * rows itself.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RViewHolder =
        RViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false))
}
