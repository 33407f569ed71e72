/*
 * Compact order row for lists, which Moshi maps from the JSON keys orgName, recName and recPhone.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json

/**
 * storeName is nullable, while the customer name and phone are not.
 */
data class OrderListItem(val id: String, val orderNo: String,
                         val orderStatus: OrderStatus,
                         @Json(name = "orgName") val storeName: String?,
                         val piece: Int,
                         @Json(name = "recName") val customerName: String, @Json(name = "recPhone") val customerMobile: String)
