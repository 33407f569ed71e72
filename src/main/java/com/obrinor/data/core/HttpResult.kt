/*
 * Generic response envelope with nullable data and message read from JSON key "msg".
 */
package com.obrinor.data.core

import com.squareup.moshi.Json

data class HttpResult<T>(
    val data: T? = null,
    @Json(name = "msg")
    override val message: String? = null,
    override val timestamp: Long = 0
) : ApiResponseCode()
