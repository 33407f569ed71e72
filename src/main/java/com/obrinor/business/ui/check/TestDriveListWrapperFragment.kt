/*
 * Hosts TestDriveListWrapperDelegate and gives it a pager adapter backed by childFragmentManager,
 * so the tab fragments become children of this fragment.
 */
package com.obrinor.business.ui.check

import com.kelin.uikit.flyweight.adapter.CommonFragmentStatePagerAdapter
import com.kelin.uikit.presenter.BaseFragmentPresenter

class TestDriveListWrapperFragment :
    BaseFragmentPresenter<TestDriveListWrapperDelegate, TestDriveListWrapperDelegate.Callback>() {

    /**
     * Lazy, so one adapter is built on first access and reused after that. childFragmentManager
     * throws if it is read before the fragment is attached.
     */
    override val viewCallback: TestDriveListWrapperDelegate.Callback by lazy {
        val pagerAdapter = CommonFragmentStatePagerAdapter(childFragmentManager)
        TestDriveListWrapperDelegateCallback(pagerAdapter)
    }

    private inner class TestDriveListWrapperDelegateCallback(pagerAdapter: CommonFragmentStatePagerAdapter) :
        TestDriveListWrapperDelegate.Callback {
        override val viewPageAdapter: CommonFragmentStatePagerAdapter = pagerAdapter
    }

}
