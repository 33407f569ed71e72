/*
 * Serializable, mutable customer form with a check for whether edits can be saved.
 */
package com.obrinor.business.domain.argument

import java.io.Serializable

data class EditableCustomer(
    var id : String = "",
    var name: String = "",
    var mobile: String = ""
) : Serializable {
    /**
     * True only if name and mobile are non-blank and either customer is null or either field
     * differs; an unchanged copy gives false.
     */
    fun canSave(customer: EditableCustomer?): Boolean {
        return name.isNotBlank()
                && mobile.isNotBlank()
                && (customer == null || (name != customer.name || mobile != customer.mobile))
    }
}
