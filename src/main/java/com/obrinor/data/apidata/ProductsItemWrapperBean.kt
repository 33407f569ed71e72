/*
 * Wraps a product list that Moshi fills from the JSON key productModeItems.
 */
package com.obrinor.data.apidata

import com.obrinor.business.domain.model.ProductsItem
import com.squareup.moshi.Json

@Suppress("SpellCheckingInspection")
internal data class ProductsItemWrapperBean(
        @Json(name = "productModeItems") val products: List<ProductsItem>
)
