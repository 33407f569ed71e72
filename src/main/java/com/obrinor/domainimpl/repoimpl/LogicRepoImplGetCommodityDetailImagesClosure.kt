package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.SizedImage
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplGetCommodityDetailImagesClosure :
    Function<HttpResult<List<SizedImage>>, List<SizedImage>> {
    override fun apply(it: HttpResult<List<SizedImage>>): List<SizedImage>? {
        return it.data
    }
}
