/*
 * Sort keys for orders, each pairing a field name with a sort direction that starts as descending.
 */
package com.obrinor.business.domain.argument

import com.obrinor.business.domain.typemodel.SortOrder

/**
 * order is a var on enum constants, which are single shared instances, so asce() or desc() changes
 * the direction for every user of that constant.
 */
enum class OrderSort(override val field: String, override var order: SortOrder) : SortableField {
    STORE("label", SortOrder.DESC),
    CREATE_TIME("record_time", SortOrder.DESC)
}
