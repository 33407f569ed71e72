/*
 * Declares a home tab identified by an integer id.
 */
package com.kelin.router

/**
 * 主页的一个Tab。
 */
interface HomeTab {
    val id: Int
}
