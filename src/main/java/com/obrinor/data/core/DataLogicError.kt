/*
 * A closed set of error objects that expose a code and message through ApiException.ApiError;
 * UnknownError and ServiceError both use code 1001 and differ only in their message.
 */
package com.obrinor.data.core

import com.kelin.apiexception.ApiException

/**
 * 数据层的错误类型，与 com.obrinor.business.croe.LogicError 使用相同的错误码。
 */
sealed class DataLogicError(override val code: Int, override val msg: String) : ApiException.ApiError {

    object UnknownError : DataLogicError(1001, "未知错误")

    object NoAccount : DataLogicError(8000, "该微信尚未绑定账号")

    object ResultError : DataLogicError(9003, "数据错误")

    object ServiceError : DataLogicError(1001, "服务异常，请稍后重试")
}
