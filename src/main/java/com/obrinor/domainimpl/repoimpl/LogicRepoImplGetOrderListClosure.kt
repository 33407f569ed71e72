package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.OrderListItem
import com.obrinor.data.core.HttpResult
import com.obrinor.data.core.RecordsPageModel
import io.reactivex.functions.Function

internal object LogicRepoImplGetOrderListClosure :
    Function<HttpResult<RecordsPageModel<OrderListItem>>, List<OrderListItem>> {
    override fun apply(it: HttpResult<RecordsPageModel<OrderListItem>>): List<OrderListItem>? {
        return it.data?.records
    }
}
