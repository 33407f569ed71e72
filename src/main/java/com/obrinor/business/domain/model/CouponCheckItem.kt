package com.obrinor.business.domain.model

import com.obrinor.business.domain.typemodel.CouponType
import com.squareup.moshi.Json

/**
 * Feature: 客户券码核销记录 - 单条记录
 */
data class CouponCheckItem(
    val id: String,
    val couponType: CouponType,
    val couponCode: String,
    @Json(name = "orgName") val storeName: String,
    @Json(name = "updateTime") val checkTime: String
)
