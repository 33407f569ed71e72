/*
 * Defines a runtime exception that carries an error code. The ApiError constructor copies that
 * error's code and msg, and displayMessage falls back to a text containing errCode when message is
 * null.
 */
package com.kelin.apiexception

/**
 * 接口请求或业务逻辑中的异常，带有错误码和可以直接展示给用户的消息。
 * @param errCode 错误码。
 * @param message 错误消息。
 */
class ApiException(val errCode: Int, message: String?, cause: Throwable? = null) : RuntimeException(message, cause) {

    /**
     * 由一个错误类型构建异常。
     */
    constructor(error: ApiError, cause: Throwable? = null) : this(error.code, error.msg, cause)

    /**
     * 可以展示给用户的消息。
     */
    val displayMessage: String
        get() = message ?: "未知错误($errCode)"

    /**
     * 错误类型：错误码和错误消息。
     */
    interface ApiError {
        val code: Int
        val msg: String
    }
}
