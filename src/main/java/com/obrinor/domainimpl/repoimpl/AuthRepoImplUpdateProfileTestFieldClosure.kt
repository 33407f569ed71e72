package com.obrinor.domainimpl.repoimpl

import com.obrinor.data.core.HttpResult

internal object AuthRepoImplUpdateProfileTestFieldClosure : io.reactivex.functions.Function<HttpResult<Any>, Boolean> {
    override fun apply(it: HttpResult<Any>): Boolean {
        return true
    }

}
