package com.obrinor.domainimpl.repoimpl

import com.obrinor.business.domain.model.PKCompetitiveInfo
import com.obrinor.business.domain.model.PKCompetitiveRow
import com.obrinor.data.apidata.PKCompetitiveRespBean
import com.obrinor.data.core.HttpResult
import io.reactivex.functions.Function

internal object LogicRepoImplGetPKCompetitiveInfoClosure : Function<HttpResult<PKCompetitiveRespBean>, PKCompetitiveInfo> {
    override fun apply(it: HttpResult<PKCompetitiveRespBean>): PKCompetitiveInfo? {
        return with(it.data ?: return null) {
            return PKCompetitiveInfo(
                productName,
                imageItem.imageUrl,
                featureItems,
                // First row lists the compared models, then each property class adds a header row and its property rows
                mutableListOf<PKCompetitiveRow>().apply {
                    add(PKCompetitiveRow("车型", compareItems.map { it.compareName }))
                    propertyClassItems.forEach {
                        add(PKCompetitiveRow(it.className))
                        addAll(it.classDetailItems.map {
                            PKCompetitiveRow(it.propertyName, it.propertyValuesItems.map {
                                it.propertyValueName
                            })
                        })
                    }
                })
        }
    }
}
