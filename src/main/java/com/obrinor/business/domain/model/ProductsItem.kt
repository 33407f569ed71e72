/*
 * Holds one product record that Moshi reads from JSON; each @Json name maps a key such as modeName
 * onto a shorter property.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json
import java.io.Serializable

data class ProductsItem(
    @Json(name = "productId") val id: String,
    @Json(name = "productSalesId") val salesId: String,
    @Json(name = "modeName") val name: String,
    @Json(name = "showImage") val imageUrl: String
) : Serializable
