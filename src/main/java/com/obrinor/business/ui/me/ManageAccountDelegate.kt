/*
 * View delegate for account management that finds the password and WeChat form rows, registers
 * both for clicks and sends those clicks to the presenter callback. The WeChat row shows the
 * stored nickname, or the not-bound text when there is none, both on binding and each time
 * updateWeiChat is called.
 */
package com.obrinor.business.ui.me

import android.view.View
import com.kelin.uikit.delegate.BaseViewDelegate
import com.kelin.uikit.presenter.ViewPresenter
import com.kelin.uikit.widget.formview.FormView
import com.obrinor.business.R
import com.obrinor.business.util.UserManager

class ManageAccountDelegate : BaseViewDelegate<ManageAccountDelegate.Callback>() {

    override val rootLayoutId: Int = R.layout.fragment_manage_account

    override fun bindView(viewPresenter: ViewPresenter<Callback>) {
        super.bindView(viewPresenter)
        val modifyPswView  = containerView.findViewById<FormView>(R.id.fvModifyPsw)
        val bindWeiChatView = containerView.findViewById<FormView>(R.id.fvBindWeiChat)
        // The !! throws if either row is missing from the layout.
        bindClickEvent(modifyPswView!!, bindWeiChatView!!)
        containerView.findViewById<FormView>(R.id.fvBindWeiChat).apply {
            UserManager.instance.user.wxNickName.let {
                // A null or blank nickname, such as only spaces, shows the not_bound string
                // instead.
                value = if (it.isNullOrBlank()) context.getString(R.string.not_bound) else it
            }
        }
    }

    fun updateWeiChat(wxNickName: String?) {
        containerView.findViewById<FormView>(R.id.fvBindWeiChat).apply {
            value = if (wxNickName.isNullOrBlank()) this@ManageAccountDelegate.context.getString(R.string.not_bound) else wxNickName
        }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        // Clicks on any other id reach no callback.
        when(v.id) {
            R.id.fvBindWeiChat ->
                viewCallback.onWeiChatItemClick()
            R.id.fvModifyPsw ->
                viewCallback.onFindPsw()
        }
    }

    interface Callback : BaseViewDelegate.BaseViewDelegateCallback {

        fun onWeiChatItemClick()

        fun onFindPsw()
    }
}
