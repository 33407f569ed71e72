/*
 * Carries one display row's optional text, a title flag and an optional color string.
 */
package com.obrinor.business.domain.model

data class RangeInfo(
    val showText: String?,
    val isTitle: Boolean = false,
    val textColor: String? = null
)
