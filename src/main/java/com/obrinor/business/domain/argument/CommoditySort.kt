/*
 * Commodity sort options, each pairing a backend field name with a SortOrder that starts as DESC.
 */
package com.obrinor.business.domain.argument

import com.obrinor.business.domain.typemodel.SortOrder

/**
 * Enum constants are singletons, so changing order changes it for every user of that constant.
 */
enum class CommoditySort(
    override val field: String,
    override var order: SortOrder
) : SortableField {

    PRICE("org_min_price", SortOrder.DESC),
    SALE_COUNT("bb.sell_count", SortOrder.DESC),
    PUT_SALE_TIME("bb.up_time", SortOrder.DESC)
}
