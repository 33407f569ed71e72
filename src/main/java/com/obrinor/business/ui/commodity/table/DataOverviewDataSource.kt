/*
 * Adapts a list of PKCompetitiveRow into table data, where the first row supplies the top-left
 * header and the column headers, and each row's name is its row header. Column 0 is the row-header
 * column, so value indices shift by one: with three values the table has four columns, and column
 * 1 reads values[0]. first() throws on an empty list, so dataList must be non-empty.
 */
package com.obrinor.business.ui.commodity.table

import com.obrinor.business.domain.model.PKCompetitiveRow
import com.obrinor.business.domain.model.RangeInfo

class DataOverviewDataSource(private val dataList: List<PKCompetitiveRow>) :
    TableDataSource<RangeInfo> {
    override fun getRowsCount(): Int = dataList.size

    override fun getColumnsCount(): Int =
        dataList.first().values.let { if (it.isNullOrEmpty()) 0 else it.size + 1 }

    override fun getFirstHeaderData(): RangeInfo = RangeInfo(dataList.first().name, true)

    override fun getRowHeaderData(index: Int): RangeInfo =
        dataList[index].let { RangeInfo(it.name, it.values.isNullOrEmpty()) }

    override fun getColumnHeaderData(index: Int): RangeInfo =
        RangeInfo(dataList.first().values?.get(index - 1), true)

    override fun getItemData(rowIndex: Int, columnIndex: Int): RangeInfo =
        dataList[rowIndex].let {
            RangeInfo(it.values?.get(columnIndex - 1), it.values == null, it.textColor)
        }
}
