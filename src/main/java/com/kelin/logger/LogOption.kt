package com.kelin.logger

/**
 * 日志的全局配置。
 */
object LogOption {
    internal var tag = ""
        private set
    internal var debug = false
        private set

    /**
     * 初始化日志。
     * @param tag 所有日志共用的标签前缀。
     * @param debug 是否输出日志，为false时 [Logger] 的方法都返回null。
     */
    fun init(tag: String, debug: Boolean) {
        this.tag = tag
        this.debug = debug
    }
}
