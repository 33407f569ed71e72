package com.obrinor.business.domain.argument

import com.obrinor.business.domain.typemodel.SortOrder

abstract class SortableReq<D : SortableField> {

    private val sortPool = mutableListOf<D>()

    val sortValues: String
        get() = sortPool.joinToString(",") { it.field }

    val sortOrders: String
        get() = sortPool.joinToString(",") { it.order.order }

    protected fun setInitSort(vararg sorts: D) {
        sortPool.clear()
        sortPool.addAll(sorts.distinctBy { it.field })
    }


    /**
     * @return the new order of [sort], or null if it was removed from the sort pool
     */
    fun sort(sort: D): SortOrder? {
        var order: SortOrder? = null
        if (!sortPool.remove(sort)) {
            sort.order = SortOrder.ASCE
            sortPool.add(0, sort)
            order = sort.order
        } else {
            if (sort.order == SortOrder.ASCE) {
                sort.order = SortOrder.DESC
                sortPool.add(0, sort)
                order = sort.order
            }
        }
        return order
    }
}
