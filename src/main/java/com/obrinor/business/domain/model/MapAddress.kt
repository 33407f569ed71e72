/*
 * A MapPoint carrying an optional address string, null by default.
 */
package com.obrinor.business.domain.model

open class MapAddress(longitude: Double, latitude: Double, val address: String? = null) : MapPoint(longitude, latitude)
