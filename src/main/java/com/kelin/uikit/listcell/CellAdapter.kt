/*
 * Shows a list of Cell items in a RecyclerView, where each cell's layout resource is also its view
 * type, plus an optional last row that shows the load-more state. setData and addData fill the
 * list. Setting loadMoreState adds, updates or removes that footer row. Binding an IDLE footer
 * posts a request that moves the state to LOADING and calls onLoadMore. Item and child clicks are
 * resolved through the holder's current adapter position and then passed to onItemClick or
 * onItemChildClick with the cell at that position.
 */
package com.kelin.uikit.listcell

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kelin.uikit.R

/**
 * 显示 [Cell] 的适配器：每个 [Cell] 用自己的布局，可选的尾部是加载更多的状态。
 * @param onLoadMore 为空时列表没有加载更多。
 */
class CellAdapter<C : Cell>(
    private val onItemClick: (itemView: View, position: Int, item: C) -> Unit,
    private val onItemChildClick: (itemView: View, position: Int, v: View, item: C) -> Unit,
    private val onLoadMore: (() -> Unit)? = null
) : RecyclerView.Adapter<CellAdapter.CellHolder>() {

    companion object {
        /** 没有加载更多的尾部。 */
        const val LOAD_MORE_NONE = 0

        /** 还有更多，尾部显示时开始加载。 */
        const val LOAD_MORE_IDLE = 1

        const val LOAD_MORE_LOADING = 2

        /** 加载失败，点击尾部重试。 */
        const val LOAD_MORE_RETRY = 3

        /** 已加载全部数据。 */
        const val LOAD_MORE_NO_MORE = 4

        /**
         * The footer's view type is its layout id, so it must differ from every cell's
         * itemLayoutRes or the footer and that cell would share view holders.
         */
        private val FOOTER_TYPE = R.layout.kelin_list_load_more
    }

    private val cells = ArrayList<C>()
    /**
     * Set in getItemViewType because onCreateViewHolder receives only the view type and must still
     * call onCreate on the cell that asked for the view.
     */
    private var creatingCell: C? = null

    val dataList: List<C>
        get() = cells

    var loadMoreState = LOAD_MORE_NONE
        set(value) {
            // The footer sits at index cells.size. Comparing before and after picks the notify
            // call: a kept footer is a change, a lost one a removal, a new one an insertion. Going
            // from NONE to NONE notifies nothing.
            val had = hasFooter
            field = value
            when {
                had && hasFooter -> notifyItemChanged(cells.size)
                had -> notifyItemRemoved(cells.size)
                hasFooter -> notifyItemInserted(cells.size)
            }
        }

    private val hasFooter: Boolean
        get() = loadMoreState != LOAD_MORE_NONE

    internal fun attach(rv: RecyclerView, lm: RecyclerView.LayoutManager, onScrollStateChanged: (RecyclerView, Int) -> Unit) {
        rv.layoutManager = lm
        rv.adapter = this
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    fun setData(list: List<C>) {
        cells.clear()
        cells.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<C>) {
        val start = cells.size
        cells.addAll(list)
        // Only the appended range is notified. For example, 20 cells plus 20 more inserts
        // positions 20 to 39, and a footer at the end shifts down with them.
        notifyItemRangeInserted(start, list.size)
    }

    /** 获得 [position] 处的 [Cell]，尾部或越界时为空。 */
    fun getItemOrNull(position: Int): C? = cells.getOrNull(position)

    /**
     * Adds one row for the footer whenever loadMoreState is not NONE.
     */
    override fun getItemCount(): Int = cells.size + if (hasFooter) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // Any position past the cells is the footer.
        val cell = cells.getOrNull(position) ?: return FOOTER_TYPE
        creatingCell = cell
        return cell.itemLayoutRes
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Prefers the cell remembered by getItemViewType and falls back to the first cell with the
        // same layout. onCreate runs once per new view, not on every bind.
        if (viewType != FOOTER_TYPE) (creatingCell?.takeIf { it.itemLayoutRes == viewType } ?: cells.firstOrNull { it.itemLayoutRes == viewType })?.onCreate(itemView)
        return CellHolder(itemView)
    }

    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        val itemView = holder.itemView
        // Footer rows return here. Cell rows are attached first when they are a SimpleCell, so
        // that its getView and context refer to this view.
        val cell = cells.getOrNull(position) ?: return onBindFooter(itemView)
        (cell as? SimpleCell)?.attach(itemView)
        if (cell.itemClickable && cell.haveItemClickBg) itemView.setBackgroundResource(cell.itemBackgroundResource)
        // If the id is missing from this layout, the whole item view takes the click.
        val clickView = cell.getItemClickableViewId().takeIf { it != View.NO_ID }?.let { itemView.findViewById<View>(it) } ?: itemView
        if (cell.itemClickable) {
            clickView.setOnClickListener {
                // The position is read at click time rather than at bind time, so a moved row
                // still reports its current cell. Clicks on a row that is no longer in the list
                // are dropped.
                cells.getOrNull(holder.adapterPosition)?.also { c -> onItemClick(itemView, holder.adapterPosition, c) }
            }
        } else {
            // Listeners are reset because a holder is reused for other cells with the same layout.
            clickView.setOnClickListener(null)
            clickView.isClickable = false
        }
        // Child ids that are not found in this layout are skipped.
        cell.getClickableIds().forEach { id ->
            itemView.findViewById<View>(id)?.setOnClickListener { v ->
                cells.getOrNull(holder.adapterPosition)?.also { c -> onItemChildClick(itemView, holder.adapterPosition, v, c) }
            }
        }
        cell.onBindData(itemView)
    }

    private fun onBindFooter(footer: View) {
        // The spinner shows while IDLE or LOADING. The text is retry for RETRY, no-more for
        // NO_MORE and loading for every other state.
        footer.findViewById<ProgressBar>(R.id.kelin_load_more_progress)!!.visibility =
            if (loadMoreState == LOAD_MORE_IDLE || loadMoreState == LOAD_MORE_LOADING) View.VISIBLE else View.GONE
        footer.findViewById<TextView>(R.id.kelin_load_more_text)!!.setText(
            when (loadMoreState) {
                LOAD_MORE_RETRY -> R.string.kelin_load_more_retry
                LOAD_MORE_NO_MORE -> R.string.kelin_load_more_no_more
                else -> R.string.kelin_load_more_loading
            }
        )
        // Only a RETRY footer is clickable, and tapping it starts a new load.
        footer.setOnClickListener(if (loadMoreState == LOAD_MORE_RETRY) View.OnClickListener { startLoadMore(footer) } else null)
        // Every bind of an IDLE footer, including the one after it is inserted, starts the next
        // page.
        if (loadMoreState == LOAD_MORE_IDLE) startLoadMore(footer)
    }

    private fun startLoadMore(footer: View) {
        // Posted so that the state change and its notify call run after the current bind pass, not
        // during it. The state is checked again, so repeated binds or taps start only one load.
        footer.post {
            if (loadMoreState == LOAD_MORE_IDLE || loadMoreState == LOAD_MORE_RETRY) {
                loadMoreState = LOAD_MORE_LOADING
                onLoadMore?.invoke()
            }
        }
    }

    class CellHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
