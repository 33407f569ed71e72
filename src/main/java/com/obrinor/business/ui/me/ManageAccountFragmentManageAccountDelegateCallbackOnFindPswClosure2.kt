package com.obrinor.business.ui.me

import com.obrinor.business.Navigator
import com.obrinor.business.model.VerifyType

internal class ManageAccountFragmentManageAccountDelegateCallbackOnFindPswClosure2(private val callback: ManageAccountFragment.ManageAccountDelegateCallback): (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        Navigator.jumpToSMSCodeVerifyPage(callback.fragment.requireActivity(), null, VerifyType.MODIFY_PSW)
    }
}
