/*
 * Logs each request's method, URL, headers and body before passing it on, then logs the response
 * code and body.
 */
package com.obrinor.data.core

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 调试时打印请求与响应：地址、请求头和内容。
 */
class HttpLogInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The request body is copied by writing it into a buffer, then read back as UTF-8 text.
        val body = request.body()?.let { b -> okio.Buffer().also { b.writeTo(it) }.readUtf8() }
        Log.d(TAG, "--> ${request.method()} ${request.url()}\n${request.headers()}${body.orEmpty()}")
        val response = chain.proceed(request)
        // peekBody copies at most 1 MiB without consuming the response, so the caller can still
        // read the body.
        Log.d(TAG, "<-- ${response.code()} ${request.url()}\n${response.peekBody(MAX_BODY).string()}")
        return response
    }

    private companion object {
        const val TAG = "HttpLog"
        const val MAX_BODY = 1024L * 1024
    }
}
