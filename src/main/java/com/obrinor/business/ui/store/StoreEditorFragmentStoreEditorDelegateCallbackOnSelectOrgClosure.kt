package com.obrinor.business.ui.store

import com.obrinor.business.domain.model.OrgListItem

internal class StoreEditorFragmentStoreEditorDelegateCallbackOnSelectOrgClosure(private val callback: StoreEditorFragment.StoreEditorDelegateCallback) : Function1<OrgListItem?, Unit> {
    override operator fun invoke(item: OrgListItem?) {
        if (item != null) {
            callback.fragment.viewDelegate?.onOrgSelected(item)
        }
    }
}
