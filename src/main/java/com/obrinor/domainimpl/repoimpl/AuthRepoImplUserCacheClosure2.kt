package com.obrinor.domainimpl.repoimpl

import com.obrinor.domainimpl.UserCacheImpl

internal object AuthRepoImplUserCacheClosure2 : () -> UserCacheImpl {
    override fun invoke(): UserCacheImpl {
        return UserCacheImpl()
    }
}
