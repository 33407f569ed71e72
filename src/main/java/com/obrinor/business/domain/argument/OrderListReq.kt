/*
 * Order list request with an optional status filter.
 */
package com.obrinor.business.domain.argument

import com.obrinor.business.domain.model.OrderStatus

class OrderListReq(
    var orderStatus: OrderStatus? = null
) : SortableReq<OrderSort>() {

    init {
        // Every new instance starts sorted by creation time, descending.
        setInitSort(OrderSort.CREATE_TIME.desc<OrderSort>())
    }
}
