/*
 * Sortable hot-commodity request using CommoditySort, with no fields of its own.
 */
package com.obrinor.business.domain.argument

class HotCommodityListReq : SortableReq<CommoditySort>() {

}
