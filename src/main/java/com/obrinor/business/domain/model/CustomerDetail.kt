package com.obrinor.business.domain.model

import com.obrinor.business.domain.typemodel.Gander
import com.squareup.moshi.Json

/**
 * Feature: 客户详情信息。
 *
 * 客户信息包含客户的基本信息，手机号，绑定车辆列表
 */
data class CustomerDetail(
    val id: String,
    val name: String?,
    val mobile: String,
    val nickName: String?,
    val idCard: String?,
    @Json(name = "sex") val gander: Gander?,
    @Json(name = "ebikeList") val carList: List<EBikeCar>?
)
