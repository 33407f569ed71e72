/*
 * Keeps one token in memory and, unless memory-only, persists it under a subclass-chosen key.
 * Reads use the cache first; sync calls commit and return its result, async calls apply.
 */
package com.obrinor.domainimpl.token

import android.content.Context
import com.obrinor.data.util.sp.SecurePreferences

/**
 * 使用 [SecurePreferences] 实现的 TokenManager
 */

abstract class SecurePreferencesTokenManager : TokenManager {
    /**
     * Null means nothing cached yet, so getToken falls back to storage.
     */
    private var currentToken: String? = null

    abstract val tokenKey : String

    override fun saveToken(context: Context, token: String, onlyMemory: Boolean): Boolean {
        this.currentToken = token
        // Memory is set first, so getToken returns the new token even if commit fails.
        return if (!onlyMemory)
            getPreferences(context).edit()
                .putString(tokenKey, token)
                .commit()
        else true

    }

    override fun asyncSaveToken(context: Context, token: String, onlyMemory: Boolean) {
        this.currentToken = token
        if (!onlyMemory)
            getPreferences(context).edit()
                .putString(tokenKey, token)
                .apply()
    }

    override fun getToken(context: Context): String {
        // A missing key yields an empty string, which is cached so storage is read once.
        return this.currentToken ?: getPreferences(context)
            .getString(tokenKey, "")!!.also { this.currentToken = it }
    }

    override fun removeToken(context: Context): Boolean {
        // Removal always clears storage too, even for tokens saved memory-only.
        this.currentToken = null
        return getPreferences(context).edit()
            .remove(tokenKey)
            .commit()
    }

    override fun asyncRemoveToken(context: Context) {
        this.currentToken = null
        getPreferences(context).edit()
            .remove(tokenKey)
            .apply()
    }
    /**
     * The file name is fixed, so subclasses share one store and differ only by tokenKey.
     */
    private fun getPreferences(context: Context): SecurePreferences {
        return SecurePreferences(
            context, "com.obrinor.business",
            "com_obrinor_business_SecureTokenSharedPreferences"
        )
    }
}
