/*
 * Presenter fragment for the about-us screen: it hides the toolbar line once its activity exists.
 */
package com.obrinor.business.ui.me

import android.os.Bundle
import com.kelin.uikit.presenter.BaseFragmentPresenter

/**
 * 关于我们
 */
class AboutMeFragment: BaseFragmentPresenter<AboutMeDelegate, AboutMeDelegate.Callback>() {

    /**
     * Lazy, so one empty callback instance is reused on every access.
     */
    override val viewCallback: AboutMeDelegate.Callback by lazy { AboutMeDelegateCallback() }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hideToolbarLine()
    }

    private inner class AboutMeDelegateCallback : AboutMeDelegate.Callback
}
