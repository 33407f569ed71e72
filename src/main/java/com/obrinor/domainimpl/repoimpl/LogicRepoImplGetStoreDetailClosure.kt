package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.emptyToPlaceholder
import com.obrinor.business.domain.model.KVListResp
import com.obrinor.business.domain.model.StoreDetailModel
import com.obrinor.business.domain.model.StringGroup
import com.obrinor.business.domain.model.croe.StringKVPair
import com.obrinor.data.core.HttpResult
import com.obrinor.domainimpl.getFormatToMobile
import io.reactivex.functions.Function

internal object LogicRepoImplGetStoreDetailClosure :
    Function<HttpResult<StoreDetailModel>, KVListResp<StoreDetailModel>> {
    override fun apply(it: HttpResult<StoreDetailModel>): KVListResp<StoreDetailModel>? {
        return with(it.data ?: return null) {
            KVListResp(mutableListOf<StringGroup>().apply {
                add(
                    StringGroup("基本信息", listOf(
                        StringKVPair("商户姓名", parent?.name.emptyToPlaceholder()),
                        StringKVPair("门店名称", name.emptyToPlaceholder()),
                        StringKVPair("法人姓名", bossName.emptyToPlaceholder()),
                        StringKVPair("联系人", contactName.emptyToPlaceholder()),
                        StringKVPair("联系电话", contactMobile?.getFormatToMobile().emptyToPlaceholder())
                    ))
                )
                add(StringGroup("地址信息", addressList.map {
                    StringKVPair(
                        it.typeName,
                        it.address.emptyToPlaceholder()
                    )
                }))
            }, this)
        }
    }
}
