/*
 * Staff list request with an optional role filter and a time sort, whose direction is also given
 * as a number.
 */
package com.obrinor.business.domain.argument

import com.obrinor.business.domain.model.StaffRole
import com.obrinor.business.domain.typemodel.SortOrder

data class StaffListReq(var role: StaffRole? = null) {
    //Sort by time
    var sortOrder: SortOrder = SortOrder.DESC

    /**
     * ASCE gives 0; DESC or any other value gives 1.
     */
    val time: Int
        get() = if (sortOrder == SortOrder.ASCE) 0 else 1
}
