package com.obrinor.domainimpl.repoimpl

import io.reactivex.functions.Function

internal object LogicRepoImplSaveStoreClosure2 : Function<Any, Boolean> {
    override fun apply(it: Any): Boolean {
        return true
    }
}
