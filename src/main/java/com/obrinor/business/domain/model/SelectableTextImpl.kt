/*
 * Wraps an IdText and adds a selection flag that starts false; id and showText are read from the
 * wrapped content on each access.
 */
package com.obrinor.business.domain.model

import com.obrinor.business.domain.model.croe.IdText

data class SelectableTextImpl(
    val content: IdText,
    override var isSelected: Boolean = false
) : SelectableIdText {
    override val id: String
        get() = content.id

    override val showText: String
        get() = content.showText
}
