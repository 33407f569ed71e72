/*
 * Turns a Throwable from a proxied request into an ApiException that carries a LogicError, or into
 * null when the error has already been handled here. An exception that is already an ApiException
 * is sorted by its code. Session and permission errors open a confirm dialog on the top activity,
 * and its action logs the user out. A disabled-user error starts a silent profile refresh, and
 * other codes pass through. Any other throwable is mapped by type, tested in order, to a timeout,
 * network, parse or unknown code.
 */
package com.obrinor.business.croe.proxy.subscriber

import android.net.ParseException
import com.bumptech.glide.load.HttpException
import com.kelin.apiexception.ApiException
import com.kelin.logger.Logger
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.getString
import com.kelin.uikit.tools.AppLayerErrorCatcher
import com.obrinor.business.R
import com.obrinor.business.croe.AppModule
import com.obrinor.business.croe.LogicError
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.business.util.StyleHelper
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.UnknownHostException
import org.json.JSONException

object NetErrorHandler {
    fun handProxyError(e: Throwable): ApiException? {
        return if (e is ApiException) {//拦截其它处理过了的异常
            when {
                // This branch does not return, so after the refresh starts the when ends and the
                // original exception is returned by the last line of this block.
                e.hasError(LogicError.UserInfoDisabled) -> {
                    handleUserInfoDisabled(e)
                }
                e.hasError(LogicError.LoggedOut) -> {
                    handleLoggedOutError(e)
                    return null
                }
                e.hasError(LogicError.PermissionError, LogicError.TokenInvalid, LogicError.ParserUserFailed) -> {
                    handlePermissionError(e)
                    return null
                }
                // A fresh exception built from the ArgumentError entry alone is returned instead
                // of e.
                e.hasError(LogicError.ArgumentError) -> return ApiException(LogicError.ArgumentError)
                else -> {
                    printError(e)
                    return e
                }
            }
            e
        } else if (e is InterruptedIOException || e is SocketException) {
            printError(e , "TimeOut Exception")
            ApiException(LogicError.SocketException)
        } else if (e is HttpException || e is UnknownHostException || "GaiException" == e.javaClass.simpleName) { // GaiException isn't public, so it is matched by its simple name
            printError(e , "Http Exception")
            ApiException(LogicError.NetworkUnavailable)
        } else if (e is JsonDataException || e is JsonEncodingException || e is JSONException || e is ParseException) {
            printError(e , "ParseException Exception")
            ApiException(LogicError.ResultError, e)
        } else if (e is IOException) {
            printError(e , "IOException Exception")
            ApiException(LogicError.NetworkError, e)
        } else {
            printError(e , "UNKNOWN Exception")
            ApiException(LogicError.UnknownError, e)
        }
    }

    private fun handleUserInfoDisabled(ex: ApiException) {
        // The fetched profile is not used here, and the request runs with toasts turned off.
        ProxyFactory.createProxy<UserProfile> { API.AUTH.getMe() }.setNotToast().request()
    }

    private fun handleLoggedOutError(ex: ApiException) {
        try {
            // If showing the dialog throws, the exception is logged and passed to
            // AppLayerErrorCatcher instead of escaping this method.
            StyleHelper.showConfirmDialogOnSure(
                    AppModule.requireStackTopActivity(),
                    getString(R.string.warn),
                    ex.displayMessage,
                    null,
                    getString(R.string.re_register)) { AppModule.logOut() }
        } catch (e: Exception) {
            printError(e , "handlePermissionError")
            AppLayerErrorCatcher.throwException(e)
        }

    }

    private fun printError(e: Throwable, s: String? = null){
        // The label is logged only when one is given; the stack trace is printed in both cases.
        s?.let { Logger.system()?.e("==========$it") }
        e.printStackTrace()

    }

    private fun handlePermissionError(ex: ApiException) {
        try {
            StyleHelper.showConfirmDialogOnSure(
                    AppModule.requireStackTopActivity(),
                    getString(R.string.security_tip),
                    ex.displayMessage,
                    null, getString(R.string.log_back_in)) { AppModule.logOut() }
        } catch (e: Exception) {
            printError(e , "handlePermissionError")
            AppLayerErrorCatcher.throwException(e)
        }

    }
}

/**
 * Matches by code alone, so any ApiError that shares errCode counts as a match; called with no
 * arguments, it returns false.
 */
internal fun ApiException.hasError(vararg errors: ApiException.ApiError) = errors.any { it.code == errCode }
