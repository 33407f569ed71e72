package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.MyStoreItem
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplGetMyStoreListClosure : Function<HttpResult<List<MyStoreItem>>, List<MyStoreItem>> {
    override fun apply(it: HttpResult<List<MyStoreItem>>): List<MyStoreItem>? {
        return it.data
    }
}
