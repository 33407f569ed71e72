/*
 * Shows the full store list in one page, ordered by a request that may carry the device position,
 * and lets the user choose a new default store. onViewCreated asks for location permissions. If
 * they are granted, the position is written into the shared lazy request before loading. If not,
 * loading starts with that request's initial coordinates. getApiObservable sends the request,
 * transformUIData wraps each StoreInfo in a cell, and a click moves the selection flag, saves the
 * default store and sets an activity result.
 */
package com.obrinor.business.ui.store

import android.Manifest
import android.os.Bundle
import android.view.View
import com.kelin.okpermission.OkActivityResult
import com.kelin.okpermission.OkPermission
import com.kelin.uikit.presenter.ItemListFragmentPresenter
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.StoreListReq
import com.obrinor.business.domain.model.StoreInfo
import com.obrinor.business.ui.store.cell.StoreListItemCell
import com.obrinor.business.util.Locator
import com.obrinor.business.util.UserManager
import io.reactivex.Observable

/**
 * Store list page; picking a store makes it the default store and returns a result.
 */
class StoreListFragment :
    ItemListFragmentPresenter<StoreListDelegate, StoreListDelegate.Callback, StoreListReq, StoreListItemCell, List<StoreInfo>>() {

    /**
     * Paging is off, and getApiObservable ignores page and size, so one response holds the whole
     * list.
     */
    override fun isEnablePage(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        OkPermission.with(this)
            .addWeakPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .checkAndApply { allGranted, _ ->
                if (allGranted) {
                    // Load the list once the current position is known.
                    Locator.startLocation(viewLifecycleOwner) {
                        // The coordinates are written into the same request object that later
                        // loads use, so they must be set before loadInitialData runs.
                        initialRequestId.latitude = it.latitude
                        initialRequestId.longitude = it.longitude
                        loadInitialData()
                    }
                } else {
                    // Without permission the request keeps the 0.0 coordinates it was created
                    // with.
                    loadInitialData()
                }
            }
    }

    override fun getApiObservable(
        id: StoreListReq,
        page: Int,
        size: Int
    ): Observable<List<StoreInfo>> =
        API.AUTH.getStoreList(id)

    override fun transformUIData(
        page: Int,
        itemList: MutableList<StoreListItemCell>,
        data: List<StoreInfo>
    ) {
        itemList.addAll(data.map { StoreListItemCell(it) })
    }

    override fun onInterceptListItemClick(itemView: View, position: Int, item: StoreListItemCell): Boolean {
        val storeInfo = item.item
        // A click on the already selected store returns false, leaving it unhandled. Any other
        // click returns true after moving the selection.
        return storeInfo.isSelected.let {
            if (it) false
            else {
                initialData!!.forEachIndexed { index, info ->
                    val isSelected = info.isSelected
                    info.isSelected = info.id == storeInfo.id
                    // Only the rows whose flag flipped are redrawn. For example, moving the
                    // selection from index 0 to index 2 refreshes just those two rows.
                    if (isSelected || info.isSelected) {
                        viewDelegate?.notifyItemChanged(index)
                        if (info.isSelected) {
                            UserManager.instance
                                .updateDefStore(info.id, info.name, info.isOpenedPayment)
                        }
                    }
                }
                OkActivityResult.setResultData(requireActivity())
                true
            }
        }
    }

    override val initialRequestId: StoreListReq by lazy { StoreListReq(0.0, 0.0) }

    override fun getSetupMode(): Int = 19

    override val viewCallback: StoreListDelegate.Callback by lazy { StoreListDelegateCallback() }

    private inner class StoreListDelegateCallback :
        ItemListDelegateCallbackImpl(), StoreListDelegate.Callback
}
