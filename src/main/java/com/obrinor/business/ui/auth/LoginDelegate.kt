/*
 * Drives the login screen: it configures the layout's views according to the callback's loginType,
 * then turns clicks into Callback calls. The PSW, WX and remaining modes differ in which groups
 * are visible, which texts are shown and whether the agreement checkbox must be ticked before
 * login proceeds. When the agreement is required but unticked, a tip slides in and hides itself
 * after 3000 ms. The agreementShowing flag and the handler hold that timer state, and unbindView
 * clears the timer so no hide runs after unbinding.
 */
package com.obrinor.business.ui.auth

import android.app.Activity
import android.os.Handler
import android.view.View
import android.view.animation.AnticipateInterpolator
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.dp2px
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.setVisibleOrGone
import com.kelin.uikit.tools.KeyBordUtil
import com.kelin.uikit.widget.richtextview.RichTextView
import com.obrinor.business.EnvConfig
import com.obrinor.business.R
import com.obrinor.business.domain.typemodel.LoginType
import com.obrinor.business.util.PswHelper
import com.obrinor.business.util.StyleHelper
import com.obrinor.business.util.textwatch.AccountTextWatch

class LoginDelegate : BaseViewDelegate<LoginDelegate.Callback>() {
    override val rootLayoutId: Int = R.layout.fragment_login

    interface Callback : BaseViewDelegateCallback {
        fun onLoginWithWeChat()
        fun onLoginWithQQ()
        fun onLoginWithSina()

        /**
         * 使用账号密码登录
         *
         * @param mobile 登录的手机账号
         * @param psw 登录使用的密码
         */
        fun onLogin(mobile: String, psw: String)

        /**
         * 在使用短信验证码登陆的状态下，点击切换到账号密码登录时触发的事件，该函数回传当前输入的账号
         *
         * @param mobile 当前输入的账号
         */
        fun onLoginWithPsw(mobile: String)

        /**
         * 忘记密码，跳转找回密码界面
         *
         * @param mobile 之前在当前界面输入的手机号
         */
        fun onForgetPsw(mobile: String)

        /**
         * 当用户点击协议条款中的某一项协议时触发
         *
         * @param type 协议的标识，以此来确定点击了哪一项
         */
        fun onAgreementClick(type: String)

        /**
         * 获取当前的登录状态。
         *
         * @return 当前登录的状态，参见[LoginType]
         */
        val loginType: LoginType
    }

    /**
     * All spaces are stripped, so a formatted entry such as "138 0013 8000" becomes "13800138000"
     * before it reaches any callback.
     */
    internal fun getCurrentAccount() = containerView.findViewById<AppCompatEditText>(R.id.etPhoneNumber)
            .text.toString().replace(" ", "")

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        // Starts with the tip hidden: alpha 0 and shifted up 30dp. Since show is false, no
        // auto-hide is posted.
        switchAgreementTip(false)
        PswHelper.bind(containerView.findViewById(R.id.etPsw), containerView.findViewById(R.id.ivPswEye))
        val views = arrayOf<View>(containerView.findViewById(R.id.tvLoginWithPsw),
                containerView.findViewById(R.id.btnOperation),
                containerView.findViewById(R.id.ivWeChat),
                containerView.findViewById(R.id.ivQQ),
                containerView.findViewById(R.id.ivSina)
        )
        // These are the five views whose ids onViewClick dispatches on.
        bindClickEvent(*views)
        containerView.findViewById<RichTextView>(R.id.rtvAgreement).setOnLinkClickListener { agreementId: String ->
            viewCallback.onAgreementClick(agreementId)
        }
        val etPhoneNumber: TextView = containerView.findViewById(R.id.etPhoneNumber)
        val ivPhoneClear: View = containerView.findViewById(R.id.ivPhoneNumberClear)
        // The login button is enabled only while the watcher reports isMobile, so empty or
        // non-mobile input keeps it disabled.
        AccountTextWatch(etPhoneNumber, ivPhoneClear) { _: String, isMobile: Boolean ->
            containerView.findViewById<Button>(R.id.btnOperation).isEnabled = isMobile
        }
        val loginType = viewCallback.loginType
        val gThirdLogin = containerView.findViewById<Group>(R.id.gThirdLogin)
        // Third-party login icons are hidden only in WX mode, where the user is binding a phone
        // number.
        gThirdLogin.setVisibleOrGone(loginType != LoginType.WX)
        // In PSW mode the password group is shown and tvLoginWithPsw is relabelled to
        // forget-password, which matches onViewClick sending non-SMS taps on it to onForgetPsw.
        if (loginType === LoginType.PSW) {
            val gPsw = containerView.findViewById<Group>(R.id.gPsw)
            gPsw.visibility = View.VISIBLE
            val loginOrReg = containerView.findViewById<Button>(R.id.btnOperation)
            loginOrReg.text = getString(R.string.login)
            val loginSMS = containerView.findViewById<TextView>(R.id.tvLoginWithPsw)
            loginSMS.text = getString(R.string.forget_psw)
            val title = containerView.findViewById<TextView>(R.id.tvAuthTitle)
            title.text = getString(R.string.welcome_login)
        } else if (loginType === LoginType.WX) {
            val title = containerView.findViewById<TextView>(R.id.tvAuthTitle)
            title.text = getString(R.string.bind_phone_number)
            val gAgreement = containerView.findViewById<Group>(R.id.gAgreement)
            gAgreement.visibility = View.GONE
            val loginWithPsw = containerView.findViewById<TextView>(R.id.tvLoginWithPsw)
            loginWithPsw.visibility = View.INVISIBLE
        }
        val loginWithThirdParty = containerView.findViewById<TextView>(R.id.tvLoginWithThirdParty)
        // 切换环境
        if (EnvConfig.IS_DEBUG) {
            loginWithThirdParty.setOnClickListener {
                StyleHelper.showEnvSwitcherDialog(context as Activity)
            }
        }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.btnOperation -> {
                // The keyboard is hidden before the agreement check, so it closes even when login
                // is blocked.
                KeyBordUtil.hideSoftKeyboard(containerView.findViewById(R.id.etPhoneNumber))
                val currentAccount = getCurrentAccount()
                if (viewCallback.loginType != LoginType.WX) {
                    val cbAgreement = containerView.findViewById<AppCompatCheckBox>(R.id.cbAgreement)
                    if (!cbAgreement.isChecked) {
                        switchAgreementTip(true)
                        return
                    }
                }
                // Whatever text the password field holds is passed in every mode, even when the
                // password group was never made visible.
                val etPsw = containerView.findViewById<AppCompatEditText>(R.id.etPsw)
                viewCallback.onLogin(currentAccount, etPsw.text.toString())
            }
            // Among the three third-party buttons, only WeChat is gated by the agreement checkbox.
            R.id.ivWeChat -> {
                val cbAgreement = containerView.findViewById<AppCompatCheckBox>(R.id.cbAgreement)
                if (cbAgreement.isChecked) {
                    KeyBordUtil.hideSoftKeyboard(containerView.findViewById(R.id.etPhoneNumber))
                    viewCallback.onLoginWithWeChat()
                } else {
                    switchAgreementTip(true)
                }
            }
            R.id.ivQQ -> viewCallback.onLoginWithQQ()
            R.id.ivSina -> viewCallback.onLoginWithSina()
            // In SMS mode this switches to password login; in PSW (and WX, where the view is
            // invisible) it opens password recovery.
            R.id.tvLoginWithPsw -> if (viewCallback.loginType === LoginType.SMS) {
                viewCallback.onLoginWithPsw(getCurrentAccount())
            } else {
                viewCallback.onForgetPsw(getCurrentAccount())
            }
            else -> { }
        }
    }

    fun updateMobile(newMobile: String) {
        val etPhoneNumber = containerView.findViewById<AppCompatEditText>(R.id.etPhoneNumber)
        etPhoneNumber.setText(newMobile)
        // Places the cursor after the last character, using 0 when the text is null.
        etPhoneNumber.setSelection(etPhoneNumber.text?.length ?: 0)
        etPhoneNumber.requestFocus()
    }

    /**
     * Set when an animation starts, not when it ends, so it reflects the latest requested state
     * even mid-animation.
     */
    private var agreementShowing = false
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this delegate.
     */
    private val handler = Handler()
    private fun switchAgreementTip(show: Boolean) {
        // A repeated show while the tip is visible only restarts the 3000 ms countdown. For
        // example, taps at 0 s and 2 s hide the tip at 5 s instead of 3 s.
        if (show && agreementShowing) {
            //如果当前正在展示的情况下，再次出发一次展示，就相当于对于后面的隐藏倒计时的一次刷新。
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({ switchAgreementTip(false) }, 3000)
            return
        }
        // Overshoot makes the tip bounce into place at y=0 and alpha 1; anticipate pulls it back
        // before it rises to -30dp and alpha 0, over 300 ms.
        val interpolator: Interpolator = if (show) OvershootInterpolator() else AnticipateInterpolator()
        ViewCompat.animate(containerView.findViewById(R.id.tvAgreementTip))
                .setDuration(300)
                .alpha((if (show) 1 else 0).toFloat())
                .setInterpolator(interpolator)
                .translationY(if (show) 0f else -30.dp2px.toFloat())
                .setListener(object : ViewPropertyAnimatorListener {
                    override fun onAnimationStart(view: View) {
                        agreementShowing = show
                    }

                    override fun onAnimationCancel(view: View) {}

                    override fun onAnimationEnd(view: View) {}
                }).start()
        if (show) {
            // Each fresh show schedules its own hide; the hide call itself posts nothing, so the
            // cycle stops there.
            handler.postDelayed({ switchAgreementTip(false) }, 3000)
        }
    }

    override fun unbindView() {
        super.unbindView()
        // Drops any pending hide so that no animation runs against a view that is no longer bound.
        handler.removeCallbacksAndMessages(null)
    }
}
