package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.ProductsItem
import com.obrinor.data.apidata.ProductsItemWrapperBean
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplGetProductsClosure : Function<HttpResult<ProductsItemWrapperBean>, List<ProductsItem>?> {
    override fun apply(it: HttpResult<ProductsItemWrapperBean>): List<ProductsItem>? {
        return it.data?.products
    }
}
