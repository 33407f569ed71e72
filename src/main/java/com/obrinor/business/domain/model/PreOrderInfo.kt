/*
 * Holds a pre-order's amounts and products as parsed from JSON; Moshi maps keys such as id,
 * deposit and orderDetailItem onto these renamed properties.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json
import java.io.Serializable

data class PreOrderInfo(
    @Json(name = "id") val orderId: String,
    val activeType: Int, // 1：预售商品
    @Json(name = "orderAmount") val amount: Long,
    @Json(name = "deposit") val depositAmount: Long, // 预售定金
    @Json(name = "swellDeposit") val depositDeduction: Long,
    val disAmount: Long,
    val payAmount: Long,
    @Json(name = "payIntegral") val usePointsCount: Long? = null,
    @Json(name = "orderDetailItem") val products: List<OrderProduct>
) : Serializable {
    /**
     * Only activeType 1 counts as presale; any other value gives false.
     */
    val isPreSell: Boolean
        get() = activeType == 1
}
