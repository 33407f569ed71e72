package com.obrinor.business.domain.model

/**
 * A tag model with background and text colors
 */
interface ColorTagModel : TagModel {
    val bgColor: String
    val textColor: String
}
