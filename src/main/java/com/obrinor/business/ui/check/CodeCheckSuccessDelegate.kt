/*
 * Shows the code type and the code after a successful code check.
 */
package com.obrinor.business.ui.check

import com.kelin.uikit.delegate.BaseViewDelegate
import com.obrinor.business.R
import kotlinx.android.synthetic.main.fragment_code_check_success.view.*

class CodeCheckSuccessDelegate: BaseViewDelegate<CodeCheckSuccessDelegate.Callback>() {

    interface Callback: BaseViewDelegateCallback

    override val rootLayoutId: Int
        get() = R.layout.fragment_code_check_success

    // Either value may be null, and a null text leaves that TextView empty.
    fun setCodeInfo(codeType: String?, code: String?) {
        containerView.tvCouponType.text = codeType
        containerView.tvCode.text = code
    }

}
