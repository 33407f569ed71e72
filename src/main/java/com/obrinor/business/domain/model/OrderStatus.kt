/*
 * Wraps an order status code with its description, exposing the description as display text and
 * mapping the code to a hex text color.
 */
package com.obrinor.business.domain.model

import com.obrinor.business.domain.model.croe.Text

/**
 * 订单状态
 * 状态码: NEW, DISABLE, TOPAYTAIL, TOSEND, TOREC, COMPLETE, TIMECLOSE, USERCLOSE
 */
data class OrderStatus(
    val code: String,
    /**
     * 当前状态对应的描述文案
     */
    val desc: String,
) : Text {

    override val showText: String get() = desc

    /**
     * Matching is exact and case-sensitive, and any unlisted code falls back to #333333.
     */
    fun getTextColor(): String {
        return when (code) {
            "TOPAYTAIL", "NEW" -> {
                "#EB5C22"
            }

            "TOSEND", "TOREC" -> {
                "#009BDF"
            }

            "COMPLETE" -> {
                "#22D397"
            }

            "DISABLE", "USERCLOSE", "TIMECLOSE" -> {
                "#999999"
            }

            else -> "#333333"
        }
    }
}
