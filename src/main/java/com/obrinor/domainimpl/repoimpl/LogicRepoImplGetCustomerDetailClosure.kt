package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.emptyToPlaceholder
import com.obrinor.business.domain.model.CustomerDetail
import com.obrinor.business.domain.model.KVListResp
import com.obrinor.business.domain.model.StringGroup
import com.obrinor.business.domain.model.croe.StringKVPair
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplGetCustomerDetailClosure :
    Function<HttpResult<CustomerDetail>, KVListResp<CustomerDetail>?> {
    override fun apply(it: HttpResult<CustomerDetail>): KVListResp<CustomerDetail>? {
        return it.data?.run {
            val list = arrayListOf<StringGroup>()
            list.add(
                StringGroup(
                    "基本信息", listOf(
                        StringKVPair("客户姓名", emptyToPlaceholder(name)),
                        StringKVPair("客户昵称", emptyToPlaceholder(nickName)),
                        StringKVPair("身份证号", emptyToPlaceholder(idCard)),
                        StringKVPair("性别", emptyToPlaceholder(gander?.showText)),
                    )
                )
            )
            carList?.forEachIndexed { index, eBikeCar ->
                list.add(
                    StringGroup(
                        if (index == 0) "关联车辆" else "", listOf(
                            StringKVPair("车辆型号", emptyToPlaceholder(eBikeCar.version)),
                            StringKVPair("车架号", emptyToPlaceholder(eBikeCar.vin)),
                            StringKVPair("电机号", emptyToPlaceholder(eBikeCar.motorCode)),
                            StringKVPair("中控码", emptyToPlaceholder(eBikeCar.controlCode)),
                            StringKVPair("电池码", emptyToPlaceholder(eBikeCar.batteryCode)),
                            StringKVPair("购车门店", emptyToPlaceholder(eBikeCar.storeName)),
                        )
                    )
                )
            }
            KVListResp(list, tag = this)
        }
    }
}
