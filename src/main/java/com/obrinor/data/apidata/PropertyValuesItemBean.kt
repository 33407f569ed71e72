/*
 * Immutable data holder pairing a compare id with a property value name.
 */
package com.obrinor.data.apidata

data class PropertyValuesItemBean(val compareId: String, val propertyValueName: String)
