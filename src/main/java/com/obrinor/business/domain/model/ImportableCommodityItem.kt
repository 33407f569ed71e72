/*
 * Moshi maps server field names onto this commodity, which derives price summaries from its SKU
 * list and splits that list by selection.
 */
package com.obrinor.business.domain.model

import com.obrinor.business.domain.sumByLong
import com.obrinor.business.domain.toNoNull
import com.squareup.moshi.Json

/**
 * 可导入的商品（可能已经导入，也可能未导入）
 *
 */
data class ImportableCommodityItem(
    val id: String,
    val productOrgId: String?,
    val name: String,
    val imageUrl: String?,
    @Json(name = "des") val intro: String?,
    @Json(name = "sellCount") val saleCount: Int?,
    @Json(name = "exportNum") val importNum: Int?,
    @Json(name = "orgMinPrice") val storeMinPrice: Long?,
    @Json(name = "productSkuModelList") val skuList: List<SkuInfo>,
    @Json(name = "status") val hasOnline: Boolean,
    val state: Boolean
) {

    /**
     * Falls back to 0 when skuList is empty.
     */
    val minPrice: Long by lazy {
        skuList.minOfOrNull { it.price } ?: 0L
    }

    /**
     * Integer division truncates: prices 100 and 101 give an average of 100, so
     * isMinPriceEqualsAverage is true even though the prices differ.
     */
    private val averagePrice: Long by lazy {
        if (skuList.isEmpty()) 0L else
            skuList.sumByLong { it.price }.div(skuList.size)
    }

    // 是否最小的价格等于平均价格
    val isMinPriceEqualsAverage: Boolean by lazy {
        minPrice == averagePrice
    }

    // 已有的sku列表
    val selectedSkuList: List<SkuInfo> = skuList.filter { it.isSelected }

    // 可供挑选的sku列表
    val selectableSkuList: List<SkuInfo> = skuList.filter { it.isSelected.not() }

    /**
     * A false state means the commodity counts as deleted.
     */
    val hasDeleted: Boolean get() = state.not()

    val idByOrg: String get() = productOrgId.toNoNull()
}
