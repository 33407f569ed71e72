/*
 * Hands every UserCache call straight to the user DAO, mapping the stored row to UserProfile on
 * reads and converting permission lists before writes.
 */
package com.obrinor.domainimpl

import com.obrinor.business.domain.cache.UserCache
import com.obrinor.business.domain.model.AppletPath
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.data.cache.dp.AppDatabase
import com.obrinor.data.cache.dp.UserPermissionConverter

/**
 * 用 Room 数据库保存的当前用户。
 */
class UserCacheImpl : UserCache {
    /**
     * A getter, so AppDatabase is asked for the DAO on each access instead of once at
     * construction.
     */
    private val dao get() = AppDatabase.getUserDao()

    override fun get(): UserProfile? = dao.get()?.mapToUserProfile()

    override fun remove() = dao.clear()

    override fun updateAvatar(url: String) = dao.updateAvatar(url)

    override fun updateUserPermissions(permissions: List<AppletPath>) =
        dao.updateUserPermissions(UserPermissionConverter().convert(permissions))

    override fun updateDefStore(id: String, name: String, isOpenedPayment: Boolean) =
        dao.updateDefStore(id, name, isOpenedPayment)

    override fun updateDefStoreName(name: String) = dao.updateDefStoreName(name)
}
