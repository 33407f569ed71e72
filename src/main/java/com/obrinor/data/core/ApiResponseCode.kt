package com.obrinor.data.core

import com.squareup.moshi.Json

/**
 * 接口返回的公共部分：错误码（0 为成功）、消息和时间戳。
 */
open class ApiResponseCode(
    val code: Int = 0,
    @Json(name = "msg") open val message: String? = null,
    open val timestamp: Long = 0
)
