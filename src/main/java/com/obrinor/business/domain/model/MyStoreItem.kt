/*
 * Store summary decoded by Moshi, where the JSON keys label and contactPhone fill name and
 * contactMobile.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json

data class MyStoreItem(
        val id: String,
        @Json(name = "label") val name: String,
        val contactName: String,
        @Json(name = "contactPhone") val contactMobile: String,
        val status: StoreStatus)
