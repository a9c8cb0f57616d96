/*
 * Carries what a page binds into its layout; extras maps further BR ids to values and starts
 * empty.
 */
package of

import android.util.SparseArray

/**
 * What a fast page binds into its data-binding layout: the view model, an adapter and an item
 * decoration under their BR ids, and extras under the BR id each is keyed by.
 */
class PageConfig(
    val vm: Any?,
    val adapter: Any? = null,
    val itemDecoration: Any? = null
) {
    val extras = SparseArray<Any>()
}
