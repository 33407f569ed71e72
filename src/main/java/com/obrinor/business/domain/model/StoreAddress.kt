/*
 * Holds a serializable location decoded by Moshi; equality and hashing use only the coordinates.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json

import java.io.Serializable

data class StoreAddress(@Json(name = "lon") val longitude: Double,
                        @Json(name = "lat") val latitude: Double,
                        @Json(name = "addr") val address: String?,
                        val type: Int) : Serializable {
  /**
   * Codes other than 1 to 3 give an empty label.
   */
  val typeName: String get() = when (type) {
    1 -> "门店地址"
    2 -> "收货地址"
    3 -> "商户地址"
    else -> ""
  }

  /**
   * Address text and type are ignored, so entries at the same coordinates compare equal.
   */
  override fun equals(other: Any?): Boolean = if (other is StoreAddress)
    (longitude == other.longitude) && (latitude == other.latitude)
  else false

  override fun hashCode(): Int {
    var result = longitude.hashCode()
    result = 31 * result + latitude.hashCode()
    return result
  }
}
