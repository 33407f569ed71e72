package com.kelin.uikit.listcell

import android.content.Context
import android.view.View

/**
 * 列表中的一项：它的布局、数据绑定和点击事件。
 */
interface Cell {

    /** 条目的布局，也是它的视图类型。 */
    val itemLayoutRes: Int

    /** 条目是否可以点击。 */
    val itemClickable: Boolean

    /** 可点击条目是否使用 [itemBackgroundResource] 作为点击背景。 */
    val haveItemClickBg: Boolean

    /** 点击背景。 */
    val itemBackgroundResource: Int

    /** 获得该 [Cell] 占用的列数。 */
    val spanSize: Int

    /** 需要点击事件的子视图的 id，点击时回调 [onItemChildClick]。 */
    fun getClickableIds(): IntArray

    /** 只有该 id 的子视图触发条目点击，[View.NO_ID] 表示整个条目。 */
    fun getItemClickableViewId(): Int

    /** 为此类型创建了条目视图。 */
    fun onCreate(itemView: View)

    /** 用数据填充条目视图。 */
    fun onBindData(iv: View)

    fun onItemClick(iv: View, context: Context, position: Int)

    fun onItemChildClick(iv: View, context: Context, position: Int, v: View)
}
