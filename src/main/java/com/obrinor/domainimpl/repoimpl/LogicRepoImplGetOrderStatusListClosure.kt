package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.OrderStatus
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplGetOrderStatusListClosure :
    Function<HttpResult<List<OrderStatus>>, List<OrderStatus>> {
    override fun apply(it: HttpResult<List<OrderStatus>>): List<OrderStatus>? {
        return it.data
    }
}
