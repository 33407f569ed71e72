/*
 * Sort key with a field name and a direction that can be changed; the fluent setters return the
 * same object.
 */
package com.obrinor.business.domain.argument

import com.obrinor.business.domain.typemodel.SortOrder

interface SortableField {
    val field: String
    var order: SortOrder

    /**
     * Changes this object's order in place, then returns the same object cast to the type the
     * caller asks for.
     */
    fun <D : SortableField> asce(): D {
        order = SortOrder.ASCE
        return this as D
    }

    fun <D : SortableField> desc(): D {
        order = SortOrder.DESC
        return this as D
    }
}
