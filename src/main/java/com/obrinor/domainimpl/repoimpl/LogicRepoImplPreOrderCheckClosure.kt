package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.PreOrderInfo
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplPreOrderCheckClosure : Function<HttpResult<PreOrderInfo>, PreOrderInfo?> {
    override fun apply(it: HttpResult<PreOrderInfo>): PreOrderInfo? {
        return it.data
    }
}
