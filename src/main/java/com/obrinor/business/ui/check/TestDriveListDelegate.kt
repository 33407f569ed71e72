/*
 * Declares the list delegate for test-drive lists, which adds nothing beyond its base class and
 * its callback type.
 */
package com.obrinor.business.ui.check

import com.kelin.uikit.delegate.ItemListDelegate
import com.kelin.uikit.listcell.Cell

class TestDriveListDelegate : ItemListDelegate<TestDriveListDelegate.Callback, Cell>() {

    interface Callback: ItemListDelegate.ItemListDelegateCallback<Cell>

}
