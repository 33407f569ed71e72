/*
 * Holds a single lazily created token manager that stores its token under one fixed key.
 */
package com.obrinor.domainimpl.token

/**
 * Authorization令牌管理器
 */

class AppTokenManager private constructor(
    override val tokenKey: String = "com_zckj_paiapp_key_authorization"
) : SecurePreferencesTokenManager() {
    companion object {
        /**
         * 单例实例
         */
        val instance: TokenManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppTokenManager()
        }

    }
}
