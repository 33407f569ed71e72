package com.obrinor.business.domain.model

/**
 * 竞品信息
 *
 * @property productName 商品名
 * @property imageUrl 商品图
 * @property sellingPoints pk竞品卖点, eg:"详情中的太阳网 最强守护功效"
 * @property detail 竞品的属性列表
 */
data class PKCompetitiveInfo(
    val productName: String,
    val imageUrl: String,
    val sellingPoints: List<String>,
    val detail: List<PKCompetitiveRow>
)
