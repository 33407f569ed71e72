/*
 * Supplies the car list screen's view as a list of car cells, with no callbacks of its own.
 */
package com.obrinor.business.ui.car

import com.kelin.uikit.delegate.ItemListDelegate
import com.obrinor.business.ui.car.cell.CarManageCell

class CarManageDelegate: ItemListDelegate<CarManageDelegate.Callback, CarManageCell>() {

    interface Callback: ItemListDelegate.ItemListDelegateCallback<CarManageCell>

}
