package com.obrinor.business

import com.kelin.uikit.flyweight.adapter.CommonFragmentStatePagerAdapter
import com.obrinor.business.domain.model.CommodityShareableInfo
import com.obrinor.business.ui.commodity.CommodityPlacardShareFragment
import com.obrinor.business.ui.commodity.CommodityVideoShareFragment

internal class NavigatorJumpToShareCommodityPageClosure3 internal constructor(private val shareable: CommodityShareableInfo) : (CommonFragmentStatePagerAdapter) -> Unit {

    override fun invoke(adapter: CommonFragmentStatePagerAdapter) {
        adapter.addPager("海报", CommodityPlacardShareFragment.createInstance(shareable.appletQrCode, shareable.images))
        adapter.addPager("视频", CommodityVideoShareFragment.createInstance(shareable.videos))
    }
}
