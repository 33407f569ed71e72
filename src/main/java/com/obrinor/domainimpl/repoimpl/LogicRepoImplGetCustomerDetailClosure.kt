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
                        StringKVPair("客户姓名", name.emptyToPlaceholder()),
                        StringKVPair("客户昵称", nickName.emptyToPlaceholder()),
                        StringKVPair("身份证号", idCard.emptyToPlaceholder()),
                        StringKVPair("性别", gander?.showText.emptyToPlaceholder()),
                    )
                )
            )
            carList?.forEachIndexed { index, eBikeCar ->
                list.add(
                    StringGroup(
                        if (index == 0) "关联车辆" else "", listOf(
                            StringKVPair("车辆型号", eBikeCar.version.emptyToPlaceholder()),
                            StringKVPair("车架号", eBikeCar.vin.emptyToPlaceholder()),
                            StringKVPair("电机号", eBikeCar.motorCode.emptyToPlaceholder()),
                            StringKVPair("中控码", eBikeCar.controlCode.emptyToPlaceholder()),
                            StringKVPair("电池码", eBikeCar.batteryCode.emptyToPlaceholder()),
                            StringKVPair("购车门店", eBikeCar.storeName.emptyToPlaceholder()),
                        )
                    )
                )
            }
            KVListResp(list, this)
        }
    }
}
