package com.obrinor.business.ui.home

import com.obrinor.business.domain.argument.HotCommodityListReq

internal object HomeFragmentInitialRequestIdClosure2 : () -> HotCommodityListReq {

    override fun invoke(): HotCommodityListReq {
        return HotCommodityListReq()
    }

}
