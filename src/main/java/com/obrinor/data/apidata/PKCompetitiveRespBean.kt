/*
 * Collects one product's PK comparison data: id, image, name, sales id, feature strings,
 * comparison entries and property classes nested down to values.
 */
package com.obrinor.data.apidata

data class PKCompetitiveRespBean(/* 产品Id */
    val productId: String,
    /* 产品图片 */
    val imageItem: ImageItemBean,
    /* 产品名称 */
    val productName: String,
    /* 市场报价 */
    val productSalesId: String,
    /* 产品特点 */
    val featureItems: List<String>,
    /* PK对比信息 */
    val compareItems: List<CompareItemsBean>,
    /* 详细信息 */
    val propertyClassItems: List<PropertyClassItemBean>
)
