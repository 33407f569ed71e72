package com.obrinor.business.ui.store

import com.obrinor.business.domain.model.PoiListItem
import com.obrinor.business.domain.model.StoreAddress

internal class StoreEditorFragmentStoreEditorDelegateCallbackOnSelectLogisticsAddressClosure(private val callback: StoreEditorFragment.StoreEditorDelegateCallback) : Function1<PoiListItem?, Unit> {
    override operator fun invoke(item: PoiListItem?) {
        if (item != null) {
            // Type 2 marks a logistics address.
            callback.fragment.viewDelegate?.updateLogisticsAddress(StoreAddress(item.longitude, item.latitude, item.address, 2), true)
        }
    }
}
