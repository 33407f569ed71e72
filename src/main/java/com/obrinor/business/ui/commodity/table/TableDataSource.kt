/*
 * Contract from which a table reads its counts, its headers and its cells, all of type E.
 */
package com.obrinor.business.ui.commodity.table

/**
 *description :表格数据模型
 */
interface TableDataSource<E> {
    fun getRowsCount(): Int
    fun getColumnsCount(): Int
    fun getFirstHeaderData(): E
    fun getRowHeaderData(index: Int): E
    fun getColumnHeaderData(index: Int): E
    fun getItemData(rowIndex: Int, columnIndex: Int): E
}
