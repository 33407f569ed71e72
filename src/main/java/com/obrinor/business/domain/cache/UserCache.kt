/*
 * Gives access to a cached user profile that may be absent, and lets callers clear it or change
 * single parts of it in place.
 */
package com.obrinor.business.domain.cache

import com.obrinor.business.domain.model.AppletPath
import com.obrinor.business.domain.model.UserProfile

interface UserCache : Cache {
    fun get(): UserProfile?
    fun remove()
    fun updateAvatar(url: String)
    fun updateUserPermissions(permissions: List<AppletPath>)
    /**
     * Sets the default store's id, name and payment flag in one call.
     */
    fun updateDefStore(id: String, name: String, isOpenedPayment: Boolean)
    fun updateDefStoreName(name: String)
}
