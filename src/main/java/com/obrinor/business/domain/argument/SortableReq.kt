/*
 * Holds an ordered pool of sort fields with each field's order for this request, exposed as two
 * aligned comma-separated strings; setInitSort seeds it, and each sort call moves a field from
 * ascending to descending to removed.
 */
package com.obrinor.business.domain.argument

import com.obrinor.business.domain.typemodel.SortOrder

abstract class SortableReq<D : SortableField> {

    private val sortPool = mutableListOf<D>()

    /** 本请求的排序方式：排序项是各请求共用的枚举，排序方式不能存在枚举上 */
    private val orders = mutableMapOf<D, SortOrder>()

    val sortValues: String
        get() = sortPool.joinToString(",") { it.field }

    val sortOrders: String
        get() = sortPool.joinToString(",") { orders.getValue(it).order }

    protected fun setInitSort(vararg sorts: D) {
        sortPool.clear()
        // distinctBy keeps only the first item per field string.
        sortPool.addAll(sorts.distinctBy { it.field })
        sortPool.forEach { orders[it] = it.order }
    }


    /**
     * @return the new order of [sort], or null if it was removed from the sort pool
     */
    fun sort(sort: D): SortOrder? {
        var order: SortOrder? = null
        // remove both checks membership and takes the field out, so a toggled field returns at the
        // front.
        if (!sortPool.remove(sort)) {
            orders[sort] = SortOrder.ASCE
            sortPool.add(0, sort)
            order = orders[sort]
        } else {
            // A field already DESC stays removed, and null is returned.
            if (orders[sort] == SortOrder.ASCE) {
                orders[sort] = SortOrder.DESC
                sortPool.add(0, sort)
                order = orders[sort]
            }
        }
        return order
    }
}
