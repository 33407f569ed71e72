/*
 * Loads cars page by page and shows each one as a car cell. Each page fetched by getApiObservable
 * is mapped to cells in transformUIData, and addMoreData merges later pages into the data already
 * held.
 */
package com.obrinor.business.ui.car

import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.EBikeCar
import com.obrinor.business.ui.car.cell.CarManageCell
import io.reactivex.Observable

class CarManageFragment: ItemListFragmentPresenter<CarManageDelegate, CarManageDelegate.Callback,
        Any, CarManageCell, List<EBikeCar>>() {

    override fun getApiObservable(id: Any, page: Int, size: Int): Observable<List<EBikeCar>> =
            API.LOGIC.getEBikeCarList(page, size)

    override fun transformUIData(
        page: Int,
        itemList: MutableList<CarManageCell>,
        data: List<EBikeCar>
    ) {
        itemList += data.map { CarManageCell(it) }
    }

    /**
     * getApiObservable ignores the request id and sends only page and size, so any value works
     * here.
     */
    override val initialRequestId = defaultAny

    override val viewCallback: CarManageDelegate.Callback by lazy {
        CarManageDelegateCallback()
    }

    override fun addMoreData(
        initialData: List<EBikeCar>,
        data: List<EBikeCar>
    ): List<EBikeCar> {
        // Appends the new page in place to the list already held and returns that same list.
        initialData as MutableList += data
        return initialData
    }

    private inner class CarManageDelegateCallback: ItemListDelegateCallbackImpl(), CarManageDelegate.Callback

}
