/*
 * Renders the SMS-code screen and relays user actions to its Callback. The title and phone text
 * depend on the callback's verifyType. A finished code is passed to onInputDone, and taps on the
 * resend button go to onResendSmsCode. A countdown keeps the resend button's label updated. After
 * a resend, the presenter is expected to call onSmsCodeResent, which disables the button and
 * restarts the countdown. After a rejected code it calls onSmsCodeVerifyFailed, which clears the
 * input and reopens the keyboard.
 */
package com.obrinor.business.ui.auth

import android.view.View
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.tools.KeyBordUtil
import com.obrinor.business.R
import com.obrinor.business.model.VerifyType
import com.obrinor.business.util.Timers
import com.obrinor.domainimpl.getFormatToMobile
import kotlinx.android.synthetic.main.fragment_sms_code_verify.view.*

class SmsCodeVerifyDelegate : BaseViewDelegate<SmsCodeVerifyDelegate.Callback>() {

    override val rootLayoutId: Int = R.layout.fragment_sms_code_verify

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // For MODIFY_PSW the screen reads as a password change and the formatted number goes into
        // has_been_sent_to_s. Every other type shows verify_code_sent_to with the bare formatted
        // number.
        containerView.tvAuthTitle.text = if (viewCallback.verifyType == VerifyType.MODIFY_PSW) getString(R.string.modify_psw) else getString(R.string.verify_code_sent_to)
        val phone = viewCallback.mobile.getFormatToMobile()
        containerView.tvPhoneNumber.text = if (viewCallback.verifyType == VerifyType.MODIFY_PSW) {
            getString(R.string.has_been_sent_to_s, phone)
        } else {
            phone
        }
        // The listener fires on every change, but only a completed code (isDone) hides the
        // keyboard and is forwarded.
        containerView.vcSmsCode.setOnVerifyCodeChangedListener { text, isDone ->
            if (isDone) {
                KeyBordUtil.hideSoftKeyboard(containerView.vcSmsCode)
                viewCallback.onInputDone(text)
            }
        }
        // The countdown starts as soon as the view is bound.
        startTimer()
        bindClickEvent(containerView.tvResend)
    }

    override fun onStart() {
        postDelayed(500) {
            containerView.vcSmsCode.input()
        }
    }

    private fun startTimer() {
        Timers.startTimer {
            // A tick of 0 ends the countdown: the button is enabled again and its resend label
            // comes back. Any other tick shows the seconds left, so 45 becomes "45s".
            if (it == 0L) {
                containerView.tvResend.isEnabled = true
                containerView.tvResend.text = getString(R.string.resend)
            } else {
                containerView.tvResend.text = "${it}s"
            }
        }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        if (v.id == R.id.tvResend) {
            viewCallback.onResendSmsCode()
        }
    }

    internal fun onSmsCodeResent() {
        // The button is disabled before the countdown restarts, so it can't be tapped again until
        // the tick reaches 0.
        containerView.tvResend.isEnabled = false
        startTimer()
    }

    fun onSmsCodeVerifyFailed() {
        containerView.vcSmsCode.animClear()
        KeyBordUtil.showSoftKeyboard(containerView.vcSmsCode)
    }

    interface Callback : BaseViewDelegate.BaseViewDelegateCallback {

        val mobile: String

        val verifyType: VerifyType

        fun onInputDone(smsCode: String)

        fun onResendSmsCode()
    }
}
