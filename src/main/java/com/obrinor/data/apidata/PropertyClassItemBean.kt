/*
 * Names one property class and lists its property detail entries.
 */
package com.obrinor.data.apidata

data class PropertyClassItemBean(
    val classDetailItems: List<ClassDetailItemBean>,
    val className: String
)
