/*
 * Feeds an adaptive table from a TableDataSource of RangeInfo: counts and cell contents come from
 * the source, sizes from the constructor. All four cell kinds use the same centered 13sp TextView.
 * Every bind goes through one extension that sets the text, typeface and color.
 */
package com.obrinor.business.ui.commodity.table

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.cleveroad.adaptivetablelayout.LinkedAdaptiveTableAdapter
import com.cleveroad.adaptivetablelayout.ViewHolderImpl
import com.obrinor.business.domain.model.RangeInfo

/**
 *description :竞品PK表格的适配器，数据来自[TableDataSource]，行列都从表头算起。
 */
class SampleLinkedTableAdapter(
    private val columnWidth: Int,
    private val rowHeight: Int,
    private val headerHeight: Int,
    private val headerWidth: Int
) : LinkedAdaptiveTableAdapter<ViewHolderImpl>() {

    private var dataSource: TableDataSource<RangeInfo>? = null

    fun setTableDataSource(source: TableDataSource<RangeInfo>) {
        dataSource = source
    }

    /**
     * With no source set, the table reports zero rows and columns.
     */
    override fun getRowCount(): Int = dataSource?.getRowsCount() ?: 0

    override fun getColumnCount(): Int = dataSource?.getColumnsCount() ?: 0

    private fun createCell(parent: ViewGroup) = ViewHolderImpl(TextView(parent.context).apply {
        gravity = Gravity.CENTER
        textSize = 13f
    })

    override fun onCreateItemViewHolder(parent: ViewGroup) = createCell(parent)

    override fun onCreateColumnHeaderViewHolder(parent: ViewGroup) = createCell(parent)

    override fun onCreateRowHeaderViewHolder(parent: ViewGroup) = createCell(parent)

    override fun onCreateLeftTopHeaderViewHolder(parent: ViewGroup) = createCell(parent)

    private fun ViewHolderImpl.bind(info: RangeInfo?) {
        (itemView as TextView).apply {
            text = info?.showText
            typeface = if (info?.isTitle == true) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            // textColor goes through Color.parseColor, which throws IllegalArgumentException for a
            // string it cannot read.
            setTextColor(info?.textColor?.let { Color.parseColor(it) } ?: Color.DKGRAY)
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolderImpl, row: Int, column: Int) =
        viewHolder.bind(dataSource?.getItemData(row, column))

    override fun onBindHeaderColumnViewHolder(viewHolder: ViewHolderImpl, column: Int) =
        viewHolder.bind(dataSource?.getColumnHeaderData(column))

    override fun onBindHeaderRowViewHolder(viewHolder: ViewHolderImpl, row: Int) =
        viewHolder.bind(dataSource?.getRowHeaderData(row))

    override fun onBindLeftTopHeaderViewHolder(viewHolder: ViewHolderImpl) =
        viewHolder.bind(dataSource?.getFirstHeaderData())

    /**
     * Every column has the same width and every row the same height; the header row and column
     * have their own fixed sizes.
     */
    override fun getColumnWidth(column: Int): Int = columnWidth

    override fun getHeaderColumnHeight(): Int = headerHeight

    override fun getRowHeight(row: Int): Int = rowHeight

    override fun getHeaderRowWidth(): Int = headerWidth
}
