/*
 * Holds one property option decoded by Moshi and shown as a selectable tag; equality and hashing
 * use only id, so options with equal ids but different labels or groups match.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json

data class Specification(@Json(name = "propertyValue") val id: Long,
                         @Json(name = "propertyLabel") override val showText: String,
                         @Json(name = "propertyId") val groupId: Long,
                         @Json(name = "propertyName") val groupName: String,
                         @Json(name = "sortTime") val sort: Long)
    : DisableTagModel {
  override val showMarker: Boolean = false
  override var isSelected: Boolean = false
  override var isEnable: Boolean = true

  /**
   * The mutable selection and enable flags play no part in equality.
   */
  override fun equals(other: Any?) = other != null && other is Specification && id == other.id

  override fun hashCode(): Int = id.hashCode()
}
