/*
 * Supplies the about-us layout to the view delegate base and declares an empty callback interface.
 */
package com.obrinor.business.ui.me

import com.kelin.uikit.delegate.BaseViewDelegate
import com.obrinor.business.R

/**
 * 关于我们Fragment的View代理类
 */
class AboutMeDelegate: BaseViewDelegate<AboutMeDelegate.Callback>() {

    override val rootLayoutId: Int = R.layout.fragment_about_me

    interface Callback : BaseViewDelegate.BaseViewDelegateCallback {

    }
}
