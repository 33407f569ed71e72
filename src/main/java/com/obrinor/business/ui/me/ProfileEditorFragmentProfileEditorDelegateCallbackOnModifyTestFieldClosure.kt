package com.obrinor.business.ui.me

class ProfileEditorFragmentProfileEditorDelegateCallbackOnModifyTestFieldClosure(private val callback: ProfileEditorFragment.ProfileEditorDelegateCallback) : (Boolean?) -> Unit {
    override fun invoke(result: Boolean?) {
        if (result != null) {
            callback.fragment.refreshData(true)
        }
    }
}
