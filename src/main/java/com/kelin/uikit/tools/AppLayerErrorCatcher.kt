/*
 * Holds one error handler, replaced by each catchError call, which also becomes the default
 * handler for uncaught exceptions on all threads. throwException passes errors to it, or rethrows
 * them when none is set.
 */
package com.kelin.uikit.tools

/**
 * 应用层的异常捕获：未捕获的异常以及 [throwException] 上报的异常都交给 [catchError] 注册的处理者。
 */
object AppLayerErrorCatcher {

    private var handler: ((Throwable) -> Unit)? = null

    /**
     * 注册异常处理者，并接管线程中未被捕获的异常。
     */
    fun catchError(handler: (Throwable) -> Unit) {
        this.handler = handler
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handler(e) }
    }

    /**
     * 上报一个异常，没有注册处理者时直接抛出。
     */
    fun throwException(e: Throwable) {
        handler?.invoke(e) ?: throw e
    }
}
