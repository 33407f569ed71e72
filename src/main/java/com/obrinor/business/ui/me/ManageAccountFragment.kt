package com.obrinor.business.ui.me

import android.content.Intent
import com.kelin.proxyfactory.DataProxy
import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.domain.argument.WeiChatLoginReq
import com.obrinor.business.util.StyleHelper
import com.obrinor.business.util.UserManager
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 账号管理：修改密码，绑定和解绑微信
 */
class ManageAccountFragment : BaseFragmentPresenter<ManageAccountDelegate, ManageAccountDelegate.Callback>() {

    override val viewCallback: ManageAccountDelegate.Callback by lazy { ManageAccountDelegateCallback() }

    val umShareAPI: UMShareAPI by lazy { UMShareAPI.get(requireActivity()) }

    val umAuthListener: UMAuthListener by lazy { ManageAccountFragmentUmAuthListenerClosure2(this)() }

    val bindWeiChatProxy: IdDataProxy<WeiChatLoginReq, String> by lazy {
        ManageAccountFragmentBindWeiChatProxyClosure2().bind(this)
            .onSuccess { req, msg ->
                StyleHelper.hideProgress(context)
                viewDelegate?.updateWeiChat(req.wxNickName)
                ToastUtil.showSuccessToast(msg)
            }.onFailed { _, e ->
                StyleHelper.hideProgress(context)
                ToastUtil.showErrorToast(e.displayMessage)
            }
    }

    val unbindWeiChatProxy: DataProxy<String> by lazy {
        ManageAccountFragmentUnbindWeiChatProxyClosure2().bind(this)
            .onSuccess { msg ->
                StyleHelper.hideProgress(context)
                viewDelegate?.updateWeiChat(null)
                ToastUtil.showSuccessToast(msg)
            }.onFailed { e ->
                StyleHelper.hideProgress(context)
                ToastUtil.showErrorToast(e.displayMessage)
            }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        umShareAPI.onActivityResult(requestCode, resultCode, data)
    }

    inner class ManageAccountDelegateCallback : ManageAccountDelegate.Callback {

        val fragment: ManageAccountFragment get() = this@ManageAccountFragment

        override fun onWeiChatItemClick() {
            if (UserManager.instance.user.wxNickName.isNullOrBlank()) {
                StyleHelper.showProgress(context)
                umShareAPI.getPlatformInfo(requireActivity(), SHARE_MEDIA.WEIXIN, umAuthListener)
            } else {
                ManageAccountFragmentManageAccountDelegateCallbackOnWeiChatItemClickClosure(this)()
            }
        }

        override fun onFindPsw() {
            ProxyFactory.createProxy(ManageAccountFragmentManageAccountDelegateCallbackOnFindPswClosure)
                .progress(requireActivity())
                .onSuccess(ManageAccountFragmentManageAccountDelegateCallbackOnFindPswClosure2(this))
                .onFailed(ManageAccountFragmentManageAccountDelegateCallbackOnFindPswClosure3(this))
                .request()
        }
    }
}
