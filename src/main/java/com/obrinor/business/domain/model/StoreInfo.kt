/*
 * Describes a store in a selectable list, read from JSON by Moshi, with a display string for its
 * distance.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json
import java.io.Serializable

data class StoreInfo(
    val id: String,
    @Json(name = "orgLabel") val name: String,
    @Json(name = "orgAddr") val address: String,
    @Json(name = "url") val imageUrl: String?,
    val distance: Double?,
    @Json(name = "unit") val distanceUnit: String,
    @Json(name = "isOnlinePay") val isOpenedPayment: Boolean = false,
    @Json(name = "flag") override var isSelected: Boolean = false
) : Selectable, Serializable {
    companion object {
        /**
         * Builds a blank store with no image or distance, unit km, and online payment marked open.
         */
        fun emptyInstance() = StoreInfo(
            "",
            "",
            "",
            null,
            null,
            "km",
            true
        )
    }

    /**
     * For example, 1.5 with km gives 1.5km, and a null distance gives an empty string.
     */
    val distanceText get() = if (distance == null) "" else "$distance$distanceUnit"
}
