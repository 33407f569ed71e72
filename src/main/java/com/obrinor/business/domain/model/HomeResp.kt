package com.obrinor.business.domain.model

/**
 * 首页请求响应
 *
 */
data class HomeResp(
    val commodityList: List<ImportableCommodityItem>,
    val menuList: List<HomeMenu> = listOf()
)
