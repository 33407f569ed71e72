/*
 * A process-wide singleton that answers login and profile questions by reading a lazily created
 * user cache on every access. It passes avatar, default-store and removal updates straight to that
 * cache.
 */
package com.obrinor.business.util

import com.obrinor.business.domain.cache.UserCache
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.domainimpl.UserCacheImpl
import kotlin.LazyThreadSafetyMode

class UserManager private constructor() {
	/**
	 * The instance is created on first access under a lock, so concurrent callers share one
	 * object.
	 */
	companion object {
		/** 单例 */
		val instance: UserManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserManager() }
	}
	
	/** 用户缓存 */
	private val cache: UserCache by lazy { UserCacheImpl() }
	
	/** 判断是否登录 */
	val hasUser get() = userOrNull != null
	
	/**
	 * 获取当前用户信息，无用户时返回空用户
	 */
	val user: UserProfile get() = userOrNull ?: UserProfile.emptyInstance
	
	/** 获取当前用户 */
	val userOrNull: UserProfile? get() = cache.get()
	
	/** 获取用户权限 */
	val userPermissions get() = user.permissions
	
	/** 更新头像 */
	fun updateAvatar(data: String) = cache.updateAvatar(data)
	
	/** 更新默认门店 */
	fun updateDefStore(id: String, name: String, isOpenedPayment: Boolean) = cache.updateDefStore(id, name, isOpenedPayment)
	
	/** 移除用户缓存 */
	fun removeUser() = cache.remove()
}
