package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.CustomerListItem
import com.obrinor.data.core.HttpResult
import com.obrinor.data.core.RecordsPageModel
import io.reactivex.functions.Function

internal object LogicRepoImplGetCustomerListClosure :
    Function<HttpResult<RecordsPageModel<CustomerListItem>>, List<CustomerListItem>> {
    override fun apply(it: HttpResult<RecordsPageModel<CustomerListItem>>): List<CustomerListItem>? {
        return it.data?.records
    }
}
