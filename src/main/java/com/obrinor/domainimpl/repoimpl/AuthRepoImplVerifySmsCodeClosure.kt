package com.obrinor.domainimpl.repoimpl

import com.obrinor.data.core.HttpResult

internal object AuthRepoImplVerifySmsCodeClosure : io.reactivex.functions.Function<HttpResult<Boolean>, Boolean?> {
    override fun apply(it: HttpResult<Boolean>): Boolean? {
        return it.data
    }

}
