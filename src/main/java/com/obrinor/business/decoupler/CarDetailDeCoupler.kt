/*
 * Builds a key-value detail page for an EBikeCar that is already in hand, without calling any API.
 * The car is wrapped in an Observable and mapped into one labelled group of seven fields, and the
 * car itself is returned as the response data.
 */
package com.obrinor.business.decoupler

import com.obrinor.business.domain.emptyToPlaceholder
import com.obrinor.business.domain.model.EBikeCar
import com.obrinor.business.domain.model.KVListResp
import com.obrinor.business.domain.model.StringGroup
import com.obrinor.business.domain.model.croe.StringKVPair
import io.reactivex.Observable

class CarDetailDeCoupler(override val requestArg: EBikeCar) : KVListDeCoupler<EBikeCar, EBikeCar> {
    /**
     * The id argument is the car object itself. Observable.just emits it once, so a subscriber
     * gets exactly one KVListResp and then completion.
     */
    override fun getApiObservable(id: EBikeCar): Observable<KVListResp<EBikeCar>> {
        return Observable.just(id)
            .map {
                // The single group is labelled 基本信息. Version, color, vin, motor code, control
                // code, battery code and store name each pass through emptyToPlaceholder before
                // display. The car is passed as the second argument so the page keeps the full
                // object.
                KVListResp(
                    listOf(
                        StringGroup(
                            "基本信息",
                            listOf(
                                StringKVPair(
                                    "车辆型号",
                                    it.version.emptyToPlaceholder()
                                ),
                                StringKVPair(
                                    "配置",
                                    it.color.emptyToPlaceholder()
                                ),
                                StringKVPair(
                                    "车架号",
                                    it.vin.emptyToPlaceholder()
                                ),
                                StringKVPair("电机号", it.motorCode.emptyToPlaceholder()),
                                StringKVPair(
                                    "中控码",
                                    it.controlCode.emptyToPlaceholder()
                                ),
                                StringKVPair(
                                    "电池码",
                                    it.batteryCode.emptyToPlaceholder()
                                ),
                                StringKVPair(
                                    "购车门店",
                                    it.storeName.emptyToPlaceholder()
                                )
                            )
                        )
                    ),
                    it
                )
            }
    }
}
