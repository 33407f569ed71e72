/*
 * Holds one electric bike's record; Moshi @Json maps keys such as vehicleModel, orgName and
 * guaranteeStatus onto differently named properties.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Feature: 车辆信息
 */
data class EBikeCar(
    val id: String,
    @Json(name = "vehicleModel") val version: String?,
    val vin: String?,
    val motorCode: String?,
    val controlCode: String?,
    val batteryCode: String?,
    @Json(name = "colorDesc") val color: String?,
    @Json(name = "orgName") val storeName: String?,
    @Json(name = "consumerName") val ownerName: String?,
    @Json(name = "mobile") val ownerMobile: String?,
    @Json(name = "guaranteeStatus") val insuranceStatus: Int? = null, //保险状态
    @Json(name = "guaranteeName") val insuranceStatusName: String? = null //保险状态的名称
) : Serializable{

    /**
     * Only an insurance status of exactly 1 gives "#EB5C22"; null, 0 or any other value gives
     * "#999999".
     */
    val insuranceStatusColor: String
        get() = if (insuranceStatus == null || insuranceStatus != 1) "#999999" else "#EB5C22"
}
