package com.obrinor.business.ui.me

import com.kelin.apiexception.ApiException
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.Navigator
import com.obrinor.business.model.VerifyType

/**
 * 判断如果是错误码1那么强制进行手机号码认证。
 */
internal class ManageAccountFragmentManageAccountDelegateCallbackOnFindPswClosure3(private val callback: ManageAccountFragment.ManageAccountDelegateCallback): (ApiException) -> Unit {
    override fun invoke(e: ApiException) {
        if (e.errCode == 1) {
            Navigator.jumpToSMSCodeVerifyPage(callback.fragment.requireActivity(), null, VerifyType.MODIFY_PSW)
        } else
            ToastUtil.showErrorToast(e.displayMessage)
    }
}
