package com.obrinor.domainimpl.repoimpl

import com.obrinor.data.core.HttpResult

internal object AuthRepoImplUpgradeAvatarClosure1x1 : io.reactivex.functions.Function<HttpResult<String>, String?> {
    override fun apply(it: HttpResult<String>): String? {
        return it.data
    }

}
