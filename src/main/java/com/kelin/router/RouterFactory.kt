/*
 * Interface for building a Router from some source; a null result means no router could be built.
 */
package com.kelin.router

/**
 * 路由工厂，例如由推送数据创建路由，无法创建时返回null。
 */
interface RouterFactory {
    fun createRouter(): Router?
}
