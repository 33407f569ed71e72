package com.obrinor.domainimpl.repoimpl

import com.obrinor.domainimpl.UserCacheImpl

internal object LogicRepoImplUserCacheClosure2 : () -> UserCacheImpl {
    override fun invoke(): UserCacheImpl = UserCacheImpl()
}
