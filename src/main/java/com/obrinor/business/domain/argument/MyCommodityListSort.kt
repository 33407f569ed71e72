/*
 * Sort options for own-commodity lists, each with a backend field and a mutable order shared by
 * all users of that constant.
 */
package com.obrinor.business.domain.argument

import com.obrinor.business.domain.typemodel.SortOrder

enum class MyCommodityListSort(
        override val field: String,
        override var order: SortOrder
) : SortableField {

    COMPREHENSIVE("aa.id", SortOrder.DESC),
    NEW_PRODUCT("aa.createTime", SortOrder.DESC),
    PRICE("aa.minPrice", SortOrder.DESC),

}
