/*
 * Holds one ordered product line, read from JSON by Moshi under renamed keys, and turns
 * refundStatus into a refund flag and label.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json
import java.io.Serializable

data class OrderProduct(
    @Json(name = "productId")
    val id: String,
    @Json(name = "productName")
    val name: String,
    @Json(name = "skuPropertyNames")
    val specName: String,
    @Json(name = "skuImgUrl")
    val imageUrl: String,
    @Json(name = "piece")
    val piece: Int,
    val amount: Long,// 当前价格
    val refundStatus: Int = 0,
) : Serializable {

    /**
     * Only status 2 counts, so an ongoing refund (1) returns false.
     */
    fun getHasRefund(): Boolean {
        return refundStatus == 2
    }

    fun getRefundStatusName(): String {
        return when (refundStatus) {
            1 -> "退款中"
            2 -> "已退款"
            else -> ""
        }
    }
}
