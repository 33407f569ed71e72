/*
 * Request importing a SKU; in JSON, Moshi names skuId productSkuId and inventory stock, and price
 * and inventory default to 0.
 */
package com.obrinor.business.domain.argument

import com.squareup.moshi.Json

data class MyCommoditySkuImportReq(
        val orgId: String,
        val productId : String,
        @Json(name = "productSkuId") var skuId : String,
        var price : Long = 0,
        @Json(name = "stock") var inventory: Int = 0
)
