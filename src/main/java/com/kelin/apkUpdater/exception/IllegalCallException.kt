package com.kelin.apkUpdater.exception

/**
 * 在不允许的时机调用时抛出，例如当前没有可用的 Activity。
 */
class IllegalCallException(message: String) : RuntimeException(message)
