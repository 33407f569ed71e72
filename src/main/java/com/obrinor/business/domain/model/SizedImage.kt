/*
 * Holds an image's width and height plus a URL read from the JSON key imageUrl.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json

data class SizedImage(
    val width: Int,
    val height: Int,
    @Json(name = "imageUrl") val url: String?
) {
    /**
     * Height over width as a Double, so 200 over 100 gives 2.0; a zero width gives Infinity or NaN
     * instead of throwing.
     */
    val heightScale: Double
        get() = height.toDouble() / width
}
