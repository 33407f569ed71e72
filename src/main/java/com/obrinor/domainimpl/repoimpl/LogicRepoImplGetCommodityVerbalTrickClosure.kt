package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.VerbalTrickTypeItem
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplGetCommodityVerbalTrickClosure :
    Function<HttpResult<List<VerbalTrickTypeItem>>, List<VerbalTrickTypeItem>> {
    override fun apply(it: HttpResult<List<VerbalTrickTypeItem>>): List<VerbalTrickTypeItem>? {
        return it.data
    }
}
