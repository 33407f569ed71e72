/*
 * Declares the app-supplied hooks that IdActionDataProxy calls for error conversion, failure
 * toasts and progress display.
 */
package com.kelin.proxyfactory

import android.content.Context
import com.kelin.apiexception.ApiException

/**
 * 代理的错误处理和提示，由应用实现，通过 [ProxyFactory.init] 注册。
 */
interface Toaster {

    /**
     * 把请求中的异常转换为 [ApiException]，返回null表示异常已被处理，代理不再回调也不再提示。
     */
    fun handError(e: Throwable): ApiException?

    /**
     * 提示请求失败。
     */
    fun showFailedToast(e: ApiException)

    /**
     * Paired with hideProgress, which receives the same context.
     */
    fun showProgress(context: Context, progressTip: String?)

    fun hideProgress(context: Context)
}
