/*
 * A RecyclerView view holder base that looks up child views by id and caches them in a
 * SparseArray, offers resource and string helpers, and adds setters that return the holder so
 * calls can be chained.
 */
package com.melterio.sdk.code.item.base

import android.content.Context
import android.content.res.Resources
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class RViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var context: Context = itemView.context
    var rootView: View = itemView
    var views: SparseArray<View> = SparseArray()


    val resources2: Resources
        get() = itemView.resources
    val contextA2Z: Context
        get() = itemView.context


    fun getString2(resStringId: Int): String {
        return contextA2Z.resources.getString(resStringId)
    }

    /**
     * formatArgs is spread into getString, so it fills the resource's format placeholders in
     * order.
     */
    fun getFormattedString(resStringId: Int, vararg formatArgs: Any?): String {
        return contextA2Z.resources.getString(resStringId, *formatArgs)
    }

    fun getColor2(colorResId: Int): Int {
        return resources2.getColor(colorResId)
    }

    // Looks a view up once and caches it by id
    fun <T : View?> findView(id: Int): T {
        // A lookup that found nothing stores null, so later calls for that id search the tree
        // again.
        var view : View? = views[id]
        if (view == null) {
            view = rootView.findViewById<View>(id)
            views.put(id, view)
        }
        // The cast is unchecked, so asking for the wrong view type fails only where the caller
        // uses the result.
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    fun <T : View> findViewById(id: Int): T = findView(id)

    fun getView(id: Int): View = findView(id)

    /**
     * GONE is used instead of INVISIBLE, so a hidden view takes no space. The !! throws if the id
     * is not in this layout.
     */
    fun setVisible(id: Int, visible: Boolean): RViewHolder {
        val view = findView<View?>(id)!!
        view.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }
    fun setText2(id: Int, text: String?): RViewHolder {
        // The view is cast to TextView below, so a non-text id throws ClassCastException.
        val view = findView<View?>(id)!!
        (view as TextView).text = text
        return this
    }

    fun setBackgroundRes(id: Int, resId:Int): RViewHolder {
        val view = findView<View?>(id)!!
        view.setBackgroundResource(resId)
        return this
    }

    companion object
}
