package com.obrinor.business.ui.me

import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.R
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.typemodel.Gander

class ProfileEditorFragmentProfileEditorDelegateCallbackOnModifyGanderClosure(private val callback: ProfileEditorFragment.ProfileEditorDelegateCallback) : (Gander) -> Unit {
    override fun invoke(gander: Gander) {
        ProxyFactory.createIdProxy { it: Pair<String, Gander> -> API.AUTH.updateProfileTestField(it.first, it.second.code) }
                .progress(callback.fragment.requireActivity())
                .onSuccess { id, _ ->
                    callback.fragment.viewDelegate?.updateGander(id.second)
                }
                .onFailed { _, _ ->
                    ToastUtil.showErrorToast(callback.fragment.getString(R.string.operation_failed))
                }
                .request("sex" to gander)
    }
}
