/*
 * Commodity list request for one orgId, sortable by MyCommodityListSort.
 */
package com.obrinor.business.domain.argument

data class MyCommodityListReq(
        val orgId : String
) : SortableReq<MyCommodityListSort>()
