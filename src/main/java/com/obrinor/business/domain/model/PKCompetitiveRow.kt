package com.obrinor.business.domain.model

/**
 * 竞品的属性行
 *
 * @property name 属性名
 * @property values 值列表
 */
data class PKCompetitiveRow(
    val name: String,
    val values: List<String>? = null,
    val textColor: String? = null,
)
