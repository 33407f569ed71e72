/*
 * Marks a model whose selection state can be read and changed in place.
 */
package com.obrinor.business.domain.model

interface Selectable {
    var isSelected: Boolean
}
