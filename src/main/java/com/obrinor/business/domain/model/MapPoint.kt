/*
 * Mutable serializable longitude/latitude pair with a null-returning factory.
 */
package com.obrinor.business.domain.model

import java.io.Serializable

open class MapPoint(var longitude: Double, var latitude: Double) : Serializable {
    companion object {
        fun createBy(longitude: Double?, latitude: Double?): MapPoint? {
            // Null if either is null or both are 0.0; (0.0, 5.0) still builds a point.
            return if (longitude != null && latitude != null && (longitude != 0.0 || latitude != 0.0)) MapPoint(longitude, latitude) else null
        }
    }
}
