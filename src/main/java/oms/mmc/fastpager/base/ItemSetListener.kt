/*
 * Declared as a fun interface, so callers can pass a lambda that edits the list.
 */
package oms.mmc.fastpager.base

import model.PagerItem

/** Fills the pager's items before its adapter is built. */
fun interface ItemSetListener {
    fun onItemSet(items: MutableList<PagerItem>)
}
