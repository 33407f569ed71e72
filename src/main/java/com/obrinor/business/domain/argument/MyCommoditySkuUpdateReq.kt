/*
 * SKU update request; inventory is sent in JSON as stock.
 */
package com.obrinor.business.domain.argument

import com.squareup.moshi.Json

data class MyCommoditySkuUpdateReq(
        val id :String,
        var price:Long,
        @Json(name = "stock") var inventory: Int
)
