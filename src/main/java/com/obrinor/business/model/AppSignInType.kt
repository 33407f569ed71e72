/*
 * Maps each sign-in method to the type label that SignInType exposes.
 */
package com.obrinor.business.model

import com.kelin.uikit.tools.statistics.SignInType

enum class AppSignInType(override val type: String) : SignInType {
    TOKEN("Token"),
    PHONE("Phone"),
    PSW("Password"),
    WX("WeChat")
}
