package com.obrinor.domainimpl.repoimpl

import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplSaveStaffClosure : Function<HttpResult<Any>, Boolean> {
    override fun apply(it: HttpResult<Any>): Boolean {
        return true
    }
}
