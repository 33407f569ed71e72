/*
 * Gives Cell its defaults: not clickable, the library click background, Int.MAX_VALUE span size
 * and no child click ids. Remembers the item view it was last created with or attached to, so
 * context, getString and getView work on that view. Views found by getView are cached on the item
 * view itself in a tag.
 */
package com.kelin.uikit.listcell

import android.content.Context
import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.kelin.uikit.R
import com.kelin.uikit.UIKit

/**
 * [Cell] 的基类，提供默认的行为。
 */
abstract class SimpleCell : Cell {

    private var itemView: View? = null

    /** 当前条目视图的上下文。 */
    val context: Context
        get() = itemView?.context ?: UIKit.context

    override val itemClickable: Boolean
        get() = false

    override val haveItemClickBg: Boolean
        get() = true

    override val itemBackgroundResource: Int
        get() = R.drawable.kelin_item_click_bg

    override val spanSize: Int
        get() = Int.MAX_VALUE

    override fun getClickableIds(): IntArray = IntArray(0)

    override fun getItemClickableViewId(): Int = View.NO_ID

    override fun onCreate(itemView: View) {
        this.itemView = itemView
    }

    override fun onItemClick(iv: View, context: Context, position: Int) {}

    override fun onItemChildClick(iv: View, context: Context, position: Int, v: View) {}

    internal fun attach(itemView: View) {
        this.itemView = itemView
    }

    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) context.getString(resId) else context.getString(resId, *formatArgs)

    /** 在当前条目视图中查找视图。 */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes id: Int): T {
        // Throws until onCreate or attach has given this cell a view.
        val iv = itemView ?: throw IllegalStateException("$this is not bound.")
        // The cache lives on the view, not the cell, so cells that share a recycled view share its
        // lookups.
        val cache = iv.getTag(R.id.kelin_cell_view_cache) as? SparseArray<View>
            ?: SparseArray<View>().also { iv.setTag(R.id.kelin_cell_view_cache, it) }
        return (cache[id] ?: iv.findViewById<View>(id).also { cache.put(id, it) }) as T
    }
}
