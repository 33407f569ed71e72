/*
 * Defines a closed set of application error kinds, each a singleton pairing a numeric code with a
 * message so that an ApiException can carry it. Messages come from Android string resources, read
 * through the application context held by AppModule.
 */
package com.obrinor.business.croe

import com.kelin.apiexception.ApiException
import com.obrinor.business.R

sealed class LogicError constructor(override val code: Int, override val msg: String) : ApiException.ApiError {

    object UnknownError : LogicError(1001, getString(R.string.unknown_error))

    object FailTooMuch : LogicError(7001, getString(R.string.failed_too_much))

    object NetworkUnavailable : LogicError(8001, getString(R.string.network_unavailable))

    object NetworkError : LogicError(8002, getString(R.string.network_error))

    object SocketException : LogicError(9002, getString(R.string.connect_timeout))
    object ResultError : LogicError(9003, getString(R.string.data_error))

    object ParserUserFailed : LogicError(40005, getString(R.string.parser_user_failed))

    object PermissionError : LogicError(40001, getString(R.string.permission_error))

    object TokenInvalid : LogicError(40003, getString(R.string.token_invalid))

    object LoggedOut : LogicError(40015, getString(R.string.logged_out))

    object UserInfoDisabled : LogicError(50000, getString(R.string.user_info_disabled))

    object ArgumentError : LogicError(-99, getString(R.string.argument_error))

    object NoAccount : LogicError(8000, getString(R.string.no_account))

}

/**
 * Each object's message is read once, when that object is first initialized, so AppModule.context
 * must already be set by then, and a later locale change does not update a message already read.
 */
internal fun getString(resId: Int): String = AppModule.context.getString(resId)
