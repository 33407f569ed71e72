/*
 * Base repository type whose nested enum gives each repository kind a distinct integer code.
 */
package com.obrinor.business.domain.croe.repo

interface Repo {
    enum class Type(val code: Int) {
        AUTH(0xf0),
        LOGIC(0xf1),
        COMMON(0xf2),
        UPDATE(0xf3)
    }
}
