/*
 * Product SKU record read through Moshi, which maps the JSON keys onto the Kotlin property names;
 * it implements Selectable with an isSelected flag that also comes from the JSON.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json

data class SkuInfo(val id: String,
                   @Json(name = "productOrgSkuId") val orgSkuId: String?,
                   @Json(name = "title") val name: String,
                   @Json(name = "images") val imageUrl: String,
                   val price: Long,
                   @Json(name = "orgSkuPrice") val salePrice: Long?,
                   @Json(name = "stock") val inventory: Int?,
                   val specName: String,
                   val specList: List<Specification>,
                   @Json(name = "orgAddSkuStatus") //该字段表示sku是否已经被主店选择同款的同时添加
                   override var isSelected: Boolean)
    : Selectable {

  /**
   * True only if specList has every given specification, compared by equals; an empty collection
   * always gives true.
   */
  fun hasSpecs(specs: Collection<Specification>) = specList.containsAll(specs)
}
