/*
 * Holds a numeric code and a url that Moshi reads from the JSON key "value".
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json
import java.io.Serializable

data class QRCodeInfo(
    val code: Int,
    @Json(name = "value") val url: String
) : Serializable
