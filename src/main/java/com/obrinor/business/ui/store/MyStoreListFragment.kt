/*
 * Loads the current user's store list in a single unpaged request and turns each store into a
 * MyStoreListCell for display. The request id is the shared CommonFragmentPresenter.defaultAny,
 * and the API call never uses it. The view callback only inherits the default list behaviour from
 * ItemListDelegateCallbackImpl.
 */
package com.obrinor.business.ui.store

import com.kelin.uikit.presenter.CommonFragmentPresenter
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.MyStoreItem
import com.obrinor.business.ui.store.cell.MyStoreListCell
import io.reactivex.Observable

class MyStoreListFragment : ItemListFragmentPresenter<MyStoreListDelegate
        , MyStoreListDelegate.Callback
        , Any
        , MyStoreListCell, List<MyStoreItem>>() {
    override fun isEnablePage() = false

    // The id, page and size are all ignored, so every refresh repeats the same argument-free call.
    override fun getApiObservable(id: Any, page: Int, size: Int): Observable<List<MyStoreItem>> {
        return API.LOGIC.getMyStoreList()
    }

    override val initialRequestId = CommonFragmentPresenter.defaultAny

    override fun transformUIData(
        page: Int,
        itemList: MutableList<MyStoreListCell>,
        data: List<MyStoreItem>
    ) {
        // Cells are appended in the order the server returns stores, and an empty list adds no
        // rows.
        itemList.addAll(data.map {
            MyStoreListCell(it)
        })
    }

    override fun getSetupMode() = 18
    override val viewCallback: MyStoreListDelegate.Callback by lazy { MyStoreListDelegateCallback() }

    private inner class MyStoreListDelegateCallback: ItemListDelegateCallbackImpl(), MyStoreListDelegate.Callback
}
