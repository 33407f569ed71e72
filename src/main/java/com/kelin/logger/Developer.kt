/*
 * Declares a developer identity of name and tag used by Logger.developer.
 */
package com.kelin.logger

/**
 * 开发者，开发者日志会带上开发者的名字和标签。
 */
interface Developer {
    val devName: String
    val tag: String
}
