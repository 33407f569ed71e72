/*
 * Optional filters for a coupon list query; both default to null.
 */
package com.obrinor.business.domain.argument

import com.obrinor.business.domain.typemodel.CouponType

data class CouponCheckListReq(
    var couponType: CouponType? = null,
    var queryTime: Long? = null
)
