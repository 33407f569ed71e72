package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.CommodityShareableInfo
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplGetCommodityShareableInfoClosure :
    Function<HttpResult<CommodityShareableInfo>, CommodityShareableInfo> {
    override fun apply(it: HttpResult<CommodityShareableInfo>): CommodityShareableInfo? {
        return it.data
    }
}
