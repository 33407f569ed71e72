/*
 * Shows the result of a successful code check. setCodeInfo stores the type and the code under two
 * keys, and when the view binds, the fragment reads both from its arguments and hands them to the
 * delegate.
 */
package com.obrinor.business.ui.check

import android.content.Intent
import com.kelin.uikit.presenter.BaseFragmentPresenter

class CodeCheckSuccessFragment: BaseFragmentPresenter<CodeCheckSuccessDelegate, CodeCheckSuccessDelegate.Callback>() {

    companion object {
        private const val KEY_COUPON_CODE_TYPE = "key_coupon_code_type"
        private const val KEY_COUPON_CODE = "key_coupon_code"

        fun setCodeInfo(intent: Intent, codeType: String, code: String) {
            intent.putExtra(KEY_COUPON_CODE_TYPE, codeType)
            intent.putExtra(KEY_COUPON_CODE, code)
        }
    }

    override val viewCallback: CodeCheckSuccessDelegate.Callback by lazy { CodeCheckSuccessDelegateCallback() }

    override fun onViewDelegateBound(vd: CodeCheckSuccessDelegate) {
        super.onViewDelegateBound(vd)
        // requireArguments throws IllegalStateException when no arguments bundle was set, and a
        // missing key gives null.
        requireArguments().run {
            vd.setCodeInfo(getString(KEY_COUPON_CODE_TYPE), getString(KEY_COUPON_CODE))
        }
    }

    private inner class CodeCheckSuccessDelegateCallback: CodeCheckSuccessDelegate.Callback
}
