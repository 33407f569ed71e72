/*
 * Runs the forgot-password screen. It wires a phone-number field to a watcher that enables or
 * disables the next-step button, and passes the typed number, with spaces removed, to the callback
 * when that button is clicked. setInitMobile can prefill the field.
 */
package com.obrinor.business.ui.auth

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.obrinor.business.R
import com.obrinor.business.util.textwatch.AccountTextWatch

class ForgetPswDelegate : BaseViewDelegate<ForgetPswDelegate.Callback>() {

    interface Callback : BaseViewDelegateCallback {

        fun onFindPsw(mobile: String)
    }


    override val rootLayoutId: Int
        get() = R.layout.fragment_forget_psw

    internal fun setInitMobile(mobile: String) {
        containerView.findViewById<AppCompatEditText>(R.id.etPhoneNumber).apply {
            setText(mobile)
            // Puts the cursor after the prefilled number, falling back to position 0 when text is
            // null.
            setSelection(text?.length ?: 0)
            requestFocus()
        }
    }

    internal fun getCurrentMobile(): String = containerView.findViewById<AppCompatEditText>(R.id.etPhoneNumber).run {
        // Removes every space, so "123 456" becomes "123456" before the number reaches the
        // callback.
        text.toString().replace(" ", "")
    }

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // The watcher's second lambda argument alone decides whether the next-step button is
        // enabled; the first argument is ignored.
        AccountTextWatch(containerView.findViewById<AppCompatEditText>(R.id.etPhoneNumber), containerView.findViewById<AppCompatImageView>(R.id.ivPhoneNumberClear)) { _, isEffect ->
            containerView.findViewById<Button>(R.id.btnNextStep).isEnabled = isEffect
        }
        bindClickEvent(
                containerView.findViewById<Button>(R.id.btnNextStep))
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            // Sends the space-free number, read at click time, rather than anything cached.
            R.id.btnNextStep -> viewCallback.onFindPsw(getCurrentMobile())
        }
    }

}
