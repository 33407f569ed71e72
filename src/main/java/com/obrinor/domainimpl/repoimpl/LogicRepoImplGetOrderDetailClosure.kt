package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.OrderDetailModel
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplGetOrderDetailClosure : Function<HttpResult<OrderDetailModel>, OrderDetailModel> {
    override fun apply(it: HttpResult<OrderDetailModel>): OrderDetailModel? {
        return it.data
    }
}
