/*
 * Holds one activities category as Moshi reads it from JSON.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json

data class ActivitiesCategory(
    val id: String,
    @Json(name = "categoryName")
    val name: String
)
