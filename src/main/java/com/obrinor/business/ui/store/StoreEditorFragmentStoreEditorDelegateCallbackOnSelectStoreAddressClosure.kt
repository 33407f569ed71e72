package com.obrinor.business.ui.store

import com.obrinor.business.domain.model.PoiListItem
import com.obrinor.business.domain.model.StoreAddress

internal class StoreEditorFragmentStoreEditorDelegateCallbackOnSelectStoreAddressClosure(private val callback: StoreEditorFragment.StoreEditorDelegateCallback) : Function1<PoiListItem?, Unit> {
    override operator fun invoke(item: PoiListItem?) {
        if (item != null) {
            // Type 1 marks a store address.
            callback.fragment.viewDelegate?.updateStoreAddress(StoreAddress(item.longitude, item.latitude, item.address, 1), true)
        }
    }
}
