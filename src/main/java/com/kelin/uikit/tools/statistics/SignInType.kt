/*
 * Lets each sign-in method supply the type string sent with sign-in events.
 */
package com.kelin.uikit.tools.statistics

/**
 * 登录方式，统计登录事件时上报 [type]。
 */
interface SignInType {
    val type: String
}
