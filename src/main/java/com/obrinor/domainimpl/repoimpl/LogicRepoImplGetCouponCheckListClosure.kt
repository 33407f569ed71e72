package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.CouponCheckItem
import com.obrinor.data.core.HttpResult
import com.obrinor.data.core.RecordsPageModel
import io.reactivex.functions.Function

internal object LogicRepoImplGetCouponCheckListClosure :
    Function<HttpResult<RecordsPageModel<CouponCheckItem>>, List<CouponCheckItem>> {
    override fun apply(it: HttpResult<RecordsPageModel<CouponCheckItem>>): List<CouponCheckItem>? {
        return it.data?.records
    }
}
