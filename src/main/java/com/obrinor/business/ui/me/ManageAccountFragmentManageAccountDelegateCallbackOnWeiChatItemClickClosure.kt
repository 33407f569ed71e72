package com.obrinor.business.ui.me

import com.obrinor.business.util.StyleHelper
import com.umeng.socialize.bean.SHARE_MEDIA

internal class ManageAccountFragmentManageAccountDelegateCallbackOnWeiChatItemClickClosure(private val callback: ManageAccountFragment.ManageAccountDelegateCallback): () -> Unit {

    override fun invoke() {
        StyleHelper.showProgress(callback.fragment.context)
        callback.fragment.umShareAPI.deleteOauth(callback.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, callback.fragment.umAuthListener)
    }
}
