/*
 * Groups one property's id and name with its list of value items.
 */
package com.obrinor.data.apidata

data class ClassDetailItemBean(
    val propertyId: String,
    val propertyName: String,
    val propertyValuesItems: List<PropertyValuesItemBean>
)
