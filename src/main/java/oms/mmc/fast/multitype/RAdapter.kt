/*
 * MultiType adapter that replaces its items by diffing the old and new lists and dispatching
 * item-level change notifications; the default diff matches items by identity and compares
 * contents with equals.
 */
package oms.mmc.fast.multitype

import androidx.recyclerview.widget.DiffUtil
import com.drakeet.multitype.MultiTypeAdapter

open class RAdapter : MultiTypeAdapter() {

    fun swapData(newItems: List<Any>, callback: DiffUtil.Callback? = null) {
        // Diffs against the current items before they are replaced; with detectMoves false, a
        // moved item is reported as a removal plus an insertion.
        val diffResult = DiffUtil.calculateDiff(callback ?: DiffCallback(items, newItems), false)
        diffResult.dispatchUpdatesTo(this)

        // A new list, so later changes to the caller's newItems do not alter the adapter's items.
        val mutableListOf = mutableListOf<Any>()
        mutableListOf.clear()
        mutableListOf.addAll(newItems)
        items = mutableListOf
    }

    open class DiffCallback(val oldList: List<*>, val newList: List<*>) : DiffUtil.Callback() {

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size


        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // An equal but newly created object counts as a different item, so it is removed and
            // inserted rather than changed.
            return oldList[oldItemPosition] === newList[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem == newItem
        }
    }
}
