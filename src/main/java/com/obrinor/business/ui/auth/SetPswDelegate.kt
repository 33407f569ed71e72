/*
 * Drives a set-password screen: it inflates fragment_set_psw, links each of the two password
 * fields to its eye icon through PswHelper, and keeps the operation button enabled only while both
 * fields are non-empty and equal. Each field has a watcher that reads the other field's current
 * text, so typing in either field re-checks the same rule. A button click checks the values again
 * and, when they match, passes the password up through Callback.onFindPsw. bindView registers the
 * click handler, so it must run before any click can arrive.
 */
package com.obrinor.business.ui.auth

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.R
import com.obrinor.business.util.PswHelper

/**
 * 设置密码页 Delegate。
 */
class SetPswDelegate : BaseViewDelegate<SetPswDelegate.Callback>() {
    override val rootLayoutId: Int
        get() = R.layout.fragment_set_psw

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        with(containerView) {
            PswHelper.bind(findViewById(R.id.etPsw), findViewById(R.id.ivPswEye))
            PswHelper.bind(findViewById(R.id.etPswAgain), findViewById(R.id.ivPswAgainEye))
            //设置点击事件
            bindClickEvent(findViewById(R.id.btnOperation))
                findViewById<EditText>(R.id.etPsw).addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Enabled only when this field is non-empty, the other field has text, and
                        // both strings are equal; for example "abc" and "abc" enables the button,
                        // while "abc" and "ab" disables it.
                        findViewById<Button>(R.id.btnOperation).isEnabled =
                            (s != null && s.isNotEmpty() && !findViewById<AppCompatEditText>(R.id.etPswAgain).text.isNullOrEmpty() && s.toString() == findViewById<AppCompatEditText>(R.id.etPswAgain).text.toString())
                    }

                    // TextWatcher requires all three methods, so the unused ones are left empty.
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                })
            findViewById<EditText>(R.id.etPswAgain).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // This mirrors the first watcher with the fields swapped, so the button state
                    // follows whichever field changed last.
                    findViewById<Button>(R.id.btnOperation).isEnabled = (s != null && s.isNotEmpty() && !findViewById<AppCompatEditText>(R.id.etPsw).text.isNullOrEmpty() && s.toString() == findViewById<AppCompatEditText>(R.id.etPsw).text.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
        }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.btnOperation ->
                //设置密码
                with(containerView.findViewById<AppCompatEditText>(R.id.etPsw).text.toString()) {
                    val psw = this
                    val etPswAgain = containerView.findViewById<AppCompatEditText>(R.id.etPswAgain).text.toString()
                    when {
                        this.isEmpty() -> ToastUtil.showShortToast(R.string.please_enter_psw)
                        this != etPswAgain -> ToastUtil.showShortToast(R.string.psw_inconformity_try_again)
                        else -> viewCallback.onFindPsw(psw)         //这里是设置完后的上层回调
                    }
                }
        }
    }

    /**
     * The host implements this to receive the confirmed password.
     */
    interface Callback : BaseViewDelegate.BaseViewDelegateCallback {
        fun onFindPsw(psw: String)
    }

}
