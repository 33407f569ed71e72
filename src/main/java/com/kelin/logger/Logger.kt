/*
 * Creates Log objects only while LogOption.debug is on and returns null otherwise, so calls made
 * with ?. are skipped. Tags are joined onto the global tag with hyphens.
 */
package com.kelin.logger

/**
 * 日志入口，未开启日志时返回null，调用处用`?.`输出。
 */
object Logger {

    /**
     * 系统日志。
     * @param tag 附加在全局标签后面的标签。
     */
    fun system(tag: String? = null): Log? = create(tag, null, false)

    /**
     * 开发者日志。
     * @param dev 开发者。
     * @param tag 附加在开发者标签后面的标签。
     * @param showThread 是否在日志中带上当前线程名。
     */
    fun developer(dev: Developer, tag: String? = null, showThread: Boolean = false): Log? =
        create(if (tag == null) dev.tag else "${dev.tag}-$tag", dev.devName, showThread)

    /**
     * E.g. global tag App, developer tag dev and tag net give App-dev-net; a null or empty tag
     * leaves just App.
     */
    private fun create(tag: String?, devName: String?, showThread: Boolean): Log? =
        if (LogOption.debug) Log(if (tag.isNullOrEmpty()) LogOption.tag else "${LogOption.tag}-$tag", devName, showThread) else null

    class Log internal constructor(private val tag: String, private val devName: String?, private val showThread: Boolean) {

        fun i(msg: String?, e: Throwable? = null) {
            android.util.Log.i(tag, format(msg), e)
        }

        fun e(msg: String?, e: Throwable? = null) {
            android.util.Log.e(tag, format(msg), e)
        }

        private fun format(msg: String?): String {
            // Prefixes the developer name and the thread name in brackets, e.g. [name][main]; a
            // null msg is appended as the text null.
            val head = (devName?.let { "[$it]" } ?: "") + if (showThread) "[${Thread.currentThread().name}]" else ""
            return head + msg
        }
    }
}
