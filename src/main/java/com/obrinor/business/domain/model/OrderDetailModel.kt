/*
 * Full order record decoded by Moshi, which maps JSON keys such as orderStatus, recName and
 * orderDetailItem onto these property names. Amounts are Long values, and refund and deposit may
 * be null, so callers must handle them being absent. Two helpers classify the order, one from
 * activeType and one from the status code.
 */
package com.obrinor.business.domain.model

import com.obrinor.business.domain.isIn
import com.obrinor.business.domain.typemodel.PickWay
import com.squareup.moshi.Json

data class OrderDetailModel(val id: String, val orderNo: String, val pickWay: PickWay, @Json(name = "orderStatus") val status: OrderStatus,

                            /** 运费（实付邮费） 单位分*/
                            @Json(name = "freightAmount") val expressFee: Long,
                            /** 退款金额*/
                            val refundAmount: Long?,

                            /** 押金，实收押金*/
                            @Json(name = "deposit") val depositAmount: Long?,

                            /** 订单实际支付总额 单位分*/
                            val payAmount: Long,

                            @Json(name = "recName") val receiverName: String?, @Json(name = "recPhone") val receiverMobile: String?,
                            @Json(name = "recAddress") val receiverAddress: String?,
                            val activeType: Int,
                            /** 预计取货时间 */
                            val pickupTime: String?,

                            @Json(name = "orderDetailItem") val products: List<OrderProduct>) {
    /**
     * Only an activeType of exactly 1 counts, and every other value returns false.
     */
    fun isPreSell() = activeType == 1

    /**
     * Compares status.code against the three listed codes through isIn, and any other code gives
     * false.
     */
    fun isNotPayment() = status.code.isIn("NEW", "TIMECLOSE", "USERCLOSE")
}
